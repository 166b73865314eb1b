/*
 * Dismiss callback for the photo chooser popup; it holds the activity but takes no action when the
 * popup closes.
 */
package com.mz.lib.ui.base;

import android.widget.PopupWindow;

class BasePhotoChooseFragmentActivityDismissListener implements
		PopupWindow.OnDismissListener {
	final BasePhotoChooseFragmentActivity activity;
	
	BasePhotoChooseFragmentActivityDismissListener(BasePhotoChooseFragmentActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
	}

}
