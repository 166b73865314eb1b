/*
 * Receives WeChat payment results. onCreate and onNewIntent hand the current intent to the API
 * handle, which calls back onReq or onResp on this activity. Only pay responses are acted on, and
 * the pay_result layout stays on screen while the result is handled.
 */
package com.mz.tour.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mz.lib.app.AppHelper;
import com.mz.tour.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        // The handle is created here and reused by onNewIntent, so onCreate must run first.
        api = WXAPIFactory.createWXAPI(this, WxPayHelper.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest delivery instead of the
        // launching intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode + ",tran="
                + resp.transaction);

        // 5: pay response
        if (resp.getType() == 5) {

            // Code 0 sends command broadcast 2 and then finishes; -1 shows the pay_exception toast
            // and then finishes; -2 just finishes.
            switch (resp.errCode) {
            case 0:
                AppHelper.sendCommandBroadcast(this,
                        2, null);
                finish();
                break;
            case -1:
                AppHelper.showToast(this, R.string.pay_exception);
                finish();
                break;
            case -2:
                finish();
                break;
            // Any other code leaves the activity open on the pay_result layout.
            default:
                break;
            }

        }
    }
}
