/*
 * Answers the prepay request sent from the confirm-pay screen. On success it hides loading and
 * passes the order's trade number, name, body text, amount and the response's callback URL to the
 * activity's pay dispatcher. On error it hides loading and shows the error.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetWeixinPrepayResp;
import com.mz.tour.R;

class AlipayStartListener implements Response.Listener {
    final ConfirmPayActivity activity;

    AlipayStartListener(ConfirmPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(Object response) {
        startAlipay((GetWeixinPrepayResp) response);
    }

    @Override
    public void onErrorResponse(BaseError error) {
        activity.hideLoading();
        activity.showError(error, true);
    }

    public void startAlipay(GetWeixinPrepayResp response) {
        activity.hideLoading();
        // Java evaluates left to right, so if both counts are numeric they are added before the
        // text is appended: 2 adults and 1 child give 3 followed by the person string.
        String body = activity.orderInfo.adultNumber+activity.orderInfo.childrenNumber+activity.getString(R.string.person);
        // The paid amount is passed as text, built by concatenating it onto an empty string.
        activity.payDispatcher.pay(activity.orderInfo.payTradeno, activity.orderInfo.name,
                body, "" + activity.orderInfo.factPay, response.callbackUrl);
    }
}
