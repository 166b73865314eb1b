/*
 * When the popup it is attached to closes, dismisses the second window it holds, here the guide
 * tip's mask.
 */
package com.mz.lib.app;

import android.widget.PopupWindow;

final class DismissWindowListener implements PopupWindow.OnDismissListener {
	final PopupWindow window;
	DismissWindowListener(PopupWindow window) {
		this.window = window;
	}
	@Override
	public void onDismiss() {
		window.dismiss();
	}
}
