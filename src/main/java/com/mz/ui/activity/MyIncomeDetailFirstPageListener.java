/*
 * Receives the first page of income detail records for MyIncomeDetailActivity. Success replaces
 * the shown items with the reply's listData. Failure gets the error text from ErrorHandler, called
 * with its flag false, and shows it through the activity's refresh message.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetIncomeDetailResp;
import com.mz.lib.net.ErrorHandler;

class MyIncomeDetailFirstPageListener implements Response.Listener {

	final MyIncomeDetailActivity activity;

	MyIncomeDetailFirstPageListener(MyIncomeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		showIncomeDetails((GetIncomeDetailResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		String errInfo = ErrorHandler.handleError(
				activity.getApplicationContext(), error, false);
		activity.showRefreshMessage(errInfo);
	}

	public void showIncomeDetails(GetIncomeDetailResp resp) {
		// Replacing the items, rather than appending them, is what distinguishes this first-page
		// listener from the next-page one.
		activity.setItems(resp.listData);
	}
}
