/*
 * Handles the reply to a customer login request for the login screen: both outcomes first hide the
 * loading indicator, then a success passes the parsed CustomerLoginResp to the screen and a
 * failure shows the error.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.CustomerLoginResp;

class CustomerLoginListener implements Response.Listener {
    final LoginActivity activity;

    CustomerLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(Object response) {
        handleLoginResult((CustomerLoginResp) response);
    }

    @Override
    public void onErrorResponse(BaseError error) {
        activity.hideLoading();
        activity.showError(error, true);
    }

    public void handleLoginResult(CustomerLoginResp result) {
        activity.hideLoading();
        activity.onLoginSuccess(result);
    }
}
