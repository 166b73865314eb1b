/*
 * First-page listener for MyPayDetailActivity's payment records. Success replaces the items with
 * the reply's listData. Failure takes the error text from ErrorHandler, called with its flag
 * false, and shows it as the refresh message.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetPayRecordListResp;
import com.mz.lib.net.ErrorHandler;

class MyPayDetailFirstPageListener implements Response.Listener {

	final MyPayDetailActivity activity;

	MyPayDetailFirstPageListener(MyPayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		showPayRecords((GetPayRecordListResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		String errInfo = ErrorHandler.handleError(
				activity.getApplicationContext(), error, false);
		activity.showRefreshMessage(errInfo);
	}

	public void showPayRecords(GetPayRecordListResp resp) {
		activity.setItems(resp.listData);
	}
}
