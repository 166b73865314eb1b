/*
 * Confirm handler for the HTML dialog: dismisses the popup, then calls the wrapped listener, when
 * one is given, with the clicked view passed through unchanged.
 */
package com.mz.lib.app;

import android.view.View;
import android.widget.PopupWindow;

final class DismissRunViewClickListener implements View.OnClickListener {
	final PopupWindow window;
	final View.OnClickListener listener;
	DismissRunViewClickListener(PopupWindow window, View.OnClickListener listener) {
		this.window = window;this.listener = listener;
	}
	@Override
	public void onClick(View v) {
		window.dismiss();
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
