/*
 * Next-page listener for MyRobListActivity's enrolled list. A successful reply's listData is
 * appended to the existing items. On error, the text from ErrorHandler with its flag false is
 * shown as the load-more message.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetEnrolledRobListResp;
import com.mz.lib.net.ErrorHandler;

class MyRobListNextPageListener implements Response.Listener {

	final MyRobListActivity activity;

	MyRobListNextPageListener(MyRobListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		appendRobList((GetEnrolledRobListResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		String errInfo = ErrorHandler.handleError(
				activity.getApplicationContext(), error, false);
		activity.showLoadMoreMessage(errInfo);
	}

	public void appendRobList(GetEnrolledRobListResp resp) {
		activity.appendItems(resp.listData);
	}
}
