/*
 * Receives a payment outcome for the confirm-pay screen: a result of 0 sends command broadcast 2
 * and closes the screen, a result of 1 shows the payment-error toast, and any other value is
 * ignored.
 */
package com.mz.ui.activity;

import android.app.Activity;

import com.mz.lib.app.AppHelper;
import com.mz.tour.R;
import com.payment.helper.ResultCallback;

class ConfirmPayResultCallback implements ResultCallback {
    final ConfirmPayActivity activity;

    ConfirmPayResultCallback(ConfirmPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        switch (result) {
            case 0:
                AppHelper.sendCommandBroadcast(activity, 2, null);
                activity.finish();
                break;
            case 1:
                AppHelper.showToast(activity, R.string.pay_exception);
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
