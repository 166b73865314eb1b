/*
 * Confirm-button handler for the two-button dialog: dismisses the popup first, then calls the
 * wrapped listener, if any, with a null view instead of the clicked one.
 */
package com.mz.lib.app;

import android.view.View;
import android.widget.PopupWindow;

final class ConfirmDismissClickListener implements View.OnClickListener {
	final PopupWindow window;
	final View.OnClickListener listener;
	ConfirmDismissClickListener(PopupWindow window, View.OnClickListener listener) {
		this.window = window;this.listener = listener;
	}
	@Override
	public void onClick(View v) {
		window.dismiss();
		if (listener != null) {
			listener.onClick(null);
		}
	}
}
