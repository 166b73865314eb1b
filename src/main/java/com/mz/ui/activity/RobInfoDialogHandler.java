/*
 * Runs delayed UI work for RobInfoInputDialog on the handler's thread. Only MSG_TOGGLE_KEYBOARD is
 * acted on: it toggles the soft keyboard for the dialog's activity. Every other message is
 * ignored.
 */
package com.mz.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.mz.lib.util.AppUtils;

class RobInfoDialogHandler extends Handler {

	final RobInfoInputDialog dialog;

	RobInfoDialogHandler(RobInfoInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case RobInfoInputDialog.MSG_TOGGLE_KEYBOARD:
				AppUtils.toggleKeyboard(dialog.getActivity());
				break;

			default:
				break;
		}
	}
}
