/*
 * Handles the server's reply to a bind-mobile request from BindMobilePopup, hiding its loading
 * indicator first either way. An error goes to the popup to display. Success stores the bound
 * number in the cached customer info in UserSession and closes the popup.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.beans.CustomerInfo;
import com.mz.config.UserSession;
import com.mz.lib.bean.BaseResponse2;

class BindMobileListener implements Response.Listener {

	final BindMobilePopup popup;
	final String mobile;

	BindMobileListener(BindMobilePopup popup, String mobile) {
		this.popup = popup;
		this.mobile = mobile;
	}

	@Override
	public void onSuccessResponse(Object response) {
		onBindResponse((BaseResponse2) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		popup.dismissLoading();
		popup.showError(error, true);
	}

	public void onBindResponse(BaseResponse2 response) {
		popup.dismissLoading();
		CustomerInfo customerInfo = UserSession.getInstance(popup.getActivity()).getCustomerInfo();
		// With no cached customer info the session is left as it is, but the popup is still
		// dismissed.
		if (customerInfo != null) {
			customerInfo.custMobile = mobile;
			UserSession.getInstance(popup.getActivity()).setCustomerInfo(customerInfo);
			UserSession.getInstance(popup.getActivity()).commitEdits();
		}
		popup.dismiss();
	}
}
