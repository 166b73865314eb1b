/*
 * Cancel handler for the share sheet: dismisses the sheet, then the second window, which
 * PopupHelper passes as the mask.
 */
package com.mz.lib.app;

import android.view.View;
import android.widget.PopupWindow;

final class ShareCancelClickListener implements View.OnClickListener {
	final PopupWindow window;
	final PopupWindow parentWindow;
	ShareCancelClickListener(PopupWindow window, PopupWindow parentWindow) {
		this.window = window;this.parentWindow = parentWindow;
	}
	@Override
	public void onClick(View v) {
		window.dismiss();
		parentWindow.dismiss();
	}
}
