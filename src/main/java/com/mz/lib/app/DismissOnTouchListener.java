/*
 * Touch interceptor that dismisses the popup on every touch event and returns false, so the event
 * still goes on to the popup's normal handling.
 */
package com.mz.lib.app;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class DismissOnTouchListener implements View.OnTouchListener {
	final PopupWindow window;
	DismissOnTouchListener(PopupWindow window) {
		this.window = window;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		window.dismiss();
		return false;
	}
}
