/*
 * Handles the invite code reply for MyInviteCodeActivity. Either outcome clears firstFocus and
 * hides loading first. Success then shows the reply's inviteCode and keeps the whole reply in
 * inviteResp, while failure passes the error to ErrorHandler with its flag true.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetMyInviteCodeResp;
import com.mz.lib.net.ErrorHandler;

class MyInviteCodeListener implements Response.Listener {

	final MyInviteCodeActivity activity;

	MyInviteCodeListener(MyInviteCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		showInviteCode((GetMyInviteCodeResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		activity.firstFocus = false;
		activity.hideLoading();
		ErrorHandler.handleError(activity.getApplicationContext(), error, true);
	}

	public void showInviteCode(GetMyInviteCodeResp resp) {
		activity.firstFocus = false;
		activity.hideLoading();
		activity.showInviteCode(resp.inviteCode);
		activity.inviteResp = resp;
	}
}
