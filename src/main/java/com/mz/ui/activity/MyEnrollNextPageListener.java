/*
 * Next-page counterpart of the enrollment list listener. A successful reply's listData is appended
 * to MyEnrollActivity's items instead of replacing them. An error's text, from ErrorHandler with
 * its flag false, is shown as the load-more message rather than the refresh message.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetMyOrderListResp;
import com.mz.lib.net.ErrorHandler;

class MyEnrollNextPageListener implements Response.Listener {

	final MyEnrollActivity activity;

	MyEnrollNextPageListener(MyEnrollActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		appendOrders((GetMyOrderListResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		String errInfo = ErrorHandler.handleError(
				activity.getApplicationContext(), error, false);
		activity.showLoadMoreMessage(errInfo);
	}

	public void appendOrders(GetMyOrderListResp resp) {
		activity.appendItems(resp.listData);

	}
}
