package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.CustomerLoginResp;

class ProfileLoginListener implements Response.Listener {

	final ProfileActivity activity;

	ProfileLoginListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		CustomerLoginResp resp = (CustomerLoginResp) response;
		onLoginSuccess(resp);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		activity.hideLoading();
		activity.showError(error, true);
	}

	public void onLoginSuccess(CustomerLoginResp resp) {
		activity.hideLoading();

		activity.handleLoginResult(resp);

	}
}
