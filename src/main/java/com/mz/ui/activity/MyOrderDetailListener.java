/*
 * Delivers the order detail reply to MyOrderDetailActivity. Both paths clear firstFocus and
 * dismiss the waiting popup. On success the reply is stored in orderResp before bindDetail is
 * called, in that order. On failure, ErrorHandler reports the error with its flag true.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetOrderDetailResp;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.net.ErrorHandler;

class MyOrderDetailListener implements Response.Listener {

	final MyOrderDetailActivity activity;

	MyOrderDetailListener(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		showOrderDetail((GetOrderDetailResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		activity.firstFocus = false;
		PopupHelper.getInstance().dismissWaiting();
		ErrorHandler.handleError(activity.getApplicationContext(), error, true);
	}

	public void showOrderDetail(GetOrderDetailResp resp) {
		activity.firstFocus = false;
		PopupHelper.getInstance().dismissWaiting();
		activity.orderResp = resp;
		activity.bindDetail();
	}
}
