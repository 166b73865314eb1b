// Stand-in for the WeChat SDK's BaseResp: a result handed to IWXAPIEventHandler.onResp (errCode 0 ok, -1 error, -2 user cancel).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String transaction;

    /** 5 for a pay response. */
    public abstract int getType();
}
