/*
 * Appends later pages of payment records to MyPayDetailActivity. On failure it shows the error
 * text as the load-more message.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetPayRecordListResp;
import com.mz.lib.net.ErrorHandler;

class MyPayDetailNextPageListener implements Response.Listener {

	final MyPayDetailActivity activity;

	MyPayDetailNextPageListener(MyPayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		appendPayRecords((GetPayRecordListResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		// pageIndex is moved back by one page size before the message is shown; with a page size
		// of 10, an index of 30 becomes 20.
		activity.pageIndex -= activity.getPageSize();
		String errInfo = ErrorHandler.handleError(
				activity.getApplicationContext(), error, false);
		activity.showLoadMoreMessage(errInfo);
	}

	public void appendPayRecords(GetPayRecordListResp resp) {
		activity.appendItems(resp.listData);
	}
}
