/*
 * Receives the reply to the first-page enrollment order request for MyEnrollActivity. On success
 * the activity's items are replaced with the reply's listData. On failure, ErrorHandler is called
 * with its flag false, and the text it returns is shown as the refresh message.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetMyOrderListResp;
import com.mz.lib.net.ErrorHandler;

class MyEnrollFirstPageListener implements Response.Listener {

	final MyEnrollActivity activity;

	MyEnrollFirstPageListener(MyEnrollActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		// The cast assumes the request was declared to parse GetMyOrderListResp; any other reply
		// type throws ClassCastException here.
		showOrders((GetMyOrderListResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		String errInfo = ErrorHandler.handleError(
				activity.getApplicationContext(), error, false);
		activity.showRefreshMessage(errInfo);
	}

	public void showOrders(GetMyOrderListResp resp) {
		activity.setItems(resp.listData);

	}
}
