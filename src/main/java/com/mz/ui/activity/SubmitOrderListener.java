/*
 * Callback for order submission from ConfirmOrderActivity. It always hides the loading indicator
 * first, then either hands the response to the activity's onOrderSubmitted or shows the error
 * through the activity.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.SubmitOrderResp;

class SubmitOrderListener implements Response.Listener {

	final ConfirmOrderActivity activity;

	SubmitOrderListener(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		onOrderSubmitted((SubmitOrderResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		activity.hideLoading();
		activity.showError(error, true);
	}

	public void onOrderSubmitted(SubmitOrderResp response) {
		activity.hideLoading();
		activity.onOrderSubmitted(response);
	}
}
