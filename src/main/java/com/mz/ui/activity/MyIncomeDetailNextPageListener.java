/*
 * Appends each further page of income detail records to MyIncomeDetailActivity's list. On error,
 * the text from ErrorHandler, called with its flag false, is shown as the load-more message
 * instead of the refresh message used for the first page.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetIncomeDetailResp;
import com.mz.lib.net.ErrorHandler;

class MyIncomeDetailNextPageListener implements Response.Listener {

	final MyIncomeDetailActivity activity;

	MyIncomeDetailNextPageListener(MyIncomeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		appendIncomeDetails((GetIncomeDetailResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		String errInfo = ErrorHandler.handleError(
				activity.getApplicationContext(), error, false);
		activity.showLoadMoreMessage(errInfo);
	}

	public void appendIncomeDetails(GetIncomeDetailResp resp) {
		activity.appendItems(resp.listData);
	}
}
