/*
 * Handles the reply to a Weixin prepay request from the confirm-pay screen: both outcomes hide the
 * loading indicator, a failure shows the error, and a success hands the prepay response to the
 * screen's wxPayHelper to pay.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetWeixinPrepayResp;

class WeixinPrepayListener implements Response.Listener {
    final ConfirmPayActivity activity;

    WeixinPrepayListener(ConfirmPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(Object response) {
        handleWeixinPrepay((GetWeixinPrepayResp) response);
    }

    @Override
    public void onErrorResponse(BaseError error) {
        activity.hideLoading();
        activity.showError(error, true);
    }

    public void handleWeixinPrepay(GetWeixinPrepayResp response) {
        activity.hideLoading();
        activity.wxPayHelper.pay(response);
    }
}
