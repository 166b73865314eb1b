/*
 * Dismiss callback for the photo chooser popup; it holds the activity but takes no action when the
 * popup closes.
 */
package com.mz.lib.ui.base;

import android.widget.PopupWindow;

class BasePhotoChooseActivityDismissListener implements
		PopupWindow.OnDismissListener {
	final BasePhotoChooseActivity activity;
	
	BasePhotoChooseActivityDismissListener(BasePhotoChooseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
	}

}
