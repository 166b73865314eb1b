/*
 * First-page listener for MyRobListActivity's enrolled list. A successful reply's listData
 * replaces the shown items. On error, the text ErrorHandler returns with its flag false is shown
 * as the refresh message.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetEnrolledRobListResp;
import com.mz.lib.net.ErrorHandler;

class MyRobListFirstPageListener implements Response.Listener {

	final MyRobListActivity activity;

	MyRobListFirstPageListener(MyRobListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		showRobList((GetEnrolledRobListResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		String errInfo = ErrorHandler.handleError(
				activity.getApplicationContext(), error, false);
		activity.showRefreshMessage(errInfo);
	}

	public void showRobList(GetEnrolledRobListResp resp) {
		activity.setItems(resp.listData);
	}
}
