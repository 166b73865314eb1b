/*
 * Delivers the enrolled rob detail reply to MyRobDetailActivity. Both outcomes clear firstFocus
 * and dismiss the waiting popup. Success stores the reply in detailResp and then calls bindDetail,
 * and failure hands the error to ErrorHandler with its flag true.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetEnrolledRobDetailResp;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.net.ErrorHandler;

class MyRobDetailListener implements Response.Listener {

	final MyRobDetailActivity activity;

	MyRobDetailListener(MyRobDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		showRobDetail((GetEnrolledRobDetailResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		activity.firstFocus = false;
		PopupHelper.getInstance().dismissWaiting();
		ErrorHandler.handleError(activity.getApplicationContext(), error, true);
	}

	public void showRobDetail(GetEnrolledRobDetailResp resp) {
		activity.firstFocus = false;
		PopupHelper.getInstance().dismissWaiting();
		activity.detailResp = resp;
		activity.bindDetail();
	}
}
