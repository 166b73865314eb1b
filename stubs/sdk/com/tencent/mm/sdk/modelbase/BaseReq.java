// Stand-in for the WeChat SDK's BaseReq: a request sent with IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Copied unchanged into the response. */
    public String transaction;

    public abstract int getType();
}
