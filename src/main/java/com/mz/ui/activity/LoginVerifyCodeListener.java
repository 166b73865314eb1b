/*
 * Handles the login screen's verify-code request. Both results dismiss the shared waiting
 * indicator first. On success the activity is told the code went out; an error is passed to
 * ErrorHandler and onVerifyCodeSent is not called.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.net.ErrorHandler;

class LoginVerifyCodeListener implements Response.Listener {
    final LoginActivity activity;

    LoginVerifyCodeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(Object response) {
        handleResponse((BaseResponse2) response);
    }

    @Override
    public void onErrorResponse(BaseError error) {
        PopupHelper.getInstance().dismissWaiting();
        ErrorHandler.handleError(activity, error, true);
    }

    public void handleResponse(BaseResponse2 result) {
        PopupHelper.getInstance().dismissWaiting();
        activity.onVerifyCodeSent();
    }
}
