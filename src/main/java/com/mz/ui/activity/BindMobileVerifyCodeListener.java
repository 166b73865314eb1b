/*
 * Handles the answer to the bind popup's verify-code request. Both outcomes first dismiss the
 * shared waiting indicator. Success tells the popup the code was sent, and errors go to
 * ErrorHandler.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.ErrorHandler;

class BindMobileVerifyCodeListener implements Response.Listener {

	final BindMobilePopup popup;

	BindMobileVerifyCodeListener(BindMobilePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onSuccessResponse(Object response) {
		onVerifyCodeResponse((BaseResponse2) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		PopupHelper.getInstance().dismissWaiting();
		ErrorHandler.handleError(popup.getActivity(), error, true);
	}

	public void onVerifyCodeResponse(BaseResponse2 r) {
		PopupHelper.getInstance().dismissWaiting();
		// Runs only on success, so a failed send never reaches onVerifyCodeSent.
		popup.onVerifyCodeSent();
	}
}
