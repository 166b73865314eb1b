/*
 * Dismiss listener whose onDismiss does nothing when a PopupWindow closes.
 */
package com.mz.lib.app;

import android.widget.PopupWindow;

final class NoOpDismissListener implements PopupWindow.OnDismissListener{

	@Override
	public void onDismiss() {
		
	}
	
}
