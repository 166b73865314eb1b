/*
 * Handles the order notice reply for OrderNoticeActivity. Both outcomes reset the activity's
 * loading flag to false and hide the loading view. Success then shows the reply's lineNote, and
 * failure leaves reporting to ErrorHandler with its flag true.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetOrderNoticeResp;
import com.mz.lib.net.ErrorHandler;

class OrderNoticeListener implements Response.Listener {

	final OrderNoticeActivity activity;

	OrderNoticeListener(OrderNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		showOrderNotice((GetOrderNoticeResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		activity.loading = false;
		activity.hideLoading();
		ErrorHandler.handleError(activity.getApplicationContext(), error, true);
	}

	public void showOrderNotice(GetOrderNoticeResp resp) {
		activity.loading = false;
		activity.hideLoading();
		activity.showLineNote(resp.lineNote);
	}
}
