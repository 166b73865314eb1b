package com.mz.lib.ui.base;

import android.view.View;
import android.widget.PopupWindow;

class BasePhotoChooseListActivityCameraListener implements View.OnClickListener {
	final BasePhotoChooseListActivity activity;
	final PopupWindow window;

	BasePhotoChooseListActivityCameraListener(BasePhotoChooseListActivity activity, PopupWindow window){
		this.activity = activity;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		// Closes the popup first, so it is no longer shown when the camera returns.
		window.dismiss();
		activity.takePhoto();
	}
}
