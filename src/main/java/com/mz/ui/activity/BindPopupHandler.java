/*
 * Handler that turns BindMobilePopup's delayed messages into calls: a countdown tick refreshes the
 * get-code button, and the show message toggles the soft keyboard.
 */
package com.mz.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.mz.lib.util.AppUtils;

class BindPopupHandler extends Handler {

	final BindMobilePopup popup;

	BindPopupHandler(BindMobilePopup popup) {
		this.popup = popup;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case BindMobilePopup.MSG_COUNTDOWN: // countdown tick
			popup.refreshGetCodeButton();
			break;
		case BindMobilePopup.MSG_TOGGLE_KEYBOARD: // popup shown
			AppUtils.toggleKeyboard(popup.getActivity());
			break;
		}
	}
}
