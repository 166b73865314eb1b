/*
 * Whenever the sheet closes, by any route, also dismisses the window it holds, the mask in
 * PopupHelper.
 */
package com.mz.lib.app;

import android.widget.PopupWindow;

final class RobDismissListener implements PopupWindow.OnDismissListener {
	final PopupWindow window;
	RobDismissListener(PopupWindow window) {
		this.window = window;
	}
	@Override
	public void onDismiss() {
		window.dismiss();
	}
}
