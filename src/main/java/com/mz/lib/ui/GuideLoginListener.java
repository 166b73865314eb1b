/*
 * Relays a login request's outcome to its GuideActivity: both outcomes hide the loading indicator
 * first, then a success passes the CustomerLoginResp to onLoginSuccess and an error is shown with
 * a toast requested.
 */
package com.mz.lib.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.CustomerLoginResp;

class GuideLoginListener implements Response.Listener {

	final GuideActivity activity;

	GuideLoginListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		onLoginResponse((CustomerLoginResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		activity.hideLoading();
		activity.showError(error, true);
	}

	public void onLoginResponse(CustomerLoginResp response) {
		activity.hideLoading();
		activity.onLoginSuccess(response);
	}

}
