// Stand-in for the WeChat SDK's IWXAPI: register, send a request, read a result intent back.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** False (and no callback) when the intent carries no WeChat result. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
