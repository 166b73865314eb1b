/*
 * Handles the sign-up submit reply for RobInfoInputDialog. Both outcomes dismiss the shared
 * waiting popup. Success also dismisses the dialog and then runs its callback. Failure passes the
 * error to ErrorHandler with the dialog's activity as context and leaves the dialog open for
 * another try.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.ErrorHandler;

class RobInfoSubmitListener implements Response.Listener {

	final RobInfoInputDialog dialog;

	RobInfoSubmitListener(RobInfoInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSuccessResponse(Object response) {
		onSubmitSuccess((BaseResponse2) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		PopupHelper.getInstance().dismissWaiting();
		ErrorHandler.handleError(dialog.getActivity(), error, true);
	}

	public void onSubmitSuccess(BaseResponse2 result) {
		PopupHelper.getInstance().dismissWaiting();
		dialog.dismiss();
		dialog.invokeCallback();
	}
}
