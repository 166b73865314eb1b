package com.mz.lib.ui.base;

import android.widget.PopupWindow;

/**
 * Dismiss listener for the chooser popup. It takes no action on dismissal.
 */
class BasePhotoChooseListActivityDismissListener implements
		PopupWindow.OnDismissListener {
	final BasePhotoChooseListActivity activity;

	BasePhotoChooseListActivityDismissListener(BasePhotoChooseListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
	}

}
