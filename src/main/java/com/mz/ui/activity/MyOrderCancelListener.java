/*
 * Handles the reply to an order cancel request from MyOrderDetailActivity. Both outcomes clear
 * firstFocus and dismiss the shared waiting popup. Failure then reports through ErrorHandler, and
 * success shows a toast and closes the activity.
 */
package com.mz.ui.activity;

import android.app.Activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.lib.app.AppHelper;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.ErrorHandler;
import com.mz.tour.R;

class MyOrderCancelListener implements Response.Listener {

	final MyOrderDetailActivity activity;

	MyOrderCancelListener(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		onCancelSuccess((BaseResponse2) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		activity.firstFocus = false;
		PopupHelper.getInstance().dismissWaiting();
		ErrorHandler.handleError(activity.getApplicationContext(), error, true);
	}

	public void onCancelSuccess(BaseResponse2 result) {
		activity.firstFocus = false;
		PopupHelper.getInstance().dismissWaiting();
		AppHelper.showToast(activity.getApplicationContext(), R.string.cancel_success);
		// RESULT_OK is set before finish, so a caller that started this activity for a result sees
		// the cancel as done. The BaseResponse2 body itself is never read.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
