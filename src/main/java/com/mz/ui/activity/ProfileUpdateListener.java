/*
 * Handles the result of the profile update request by hiding the loading view, then passing a
 * success to the activity or showing an error.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.CustomerLoginResp;

class ProfileUpdateListener implements Response.Listener {

	final ProfileActivity activity;

	ProfileUpdateListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		// The response must be a CustomerLoginResp, or this cast throws ClassCastException.
		onProfileUpdated((CustomerLoginResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		activity.hideLoading();
		activity.showError(error, true);
	}

	public void onProfileUpdated(CustomerLoginResp resp) {
		activity.hideLoading();

		activity.onProfileUpdated(resp);

	}
}
