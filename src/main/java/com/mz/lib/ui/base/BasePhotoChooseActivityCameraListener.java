/*
 * Click handler for the camera button of the photo chooser popup: it dismisses the popup, then
 * calls the activity's takePhoto.
 */
package com.mz.lib.ui.base;

import android.view.View;
import android.widget.PopupWindow;

class BasePhotoChooseActivityCameraListener implements View.OnClickListener {
	final BasePhotoChooseActivity activity;
	final PopupWindow window;
	
	BasePhotoChooseActivityCameraListener(BasePhotoChooseActivity activity, PopupWindow window){
		this.activity = activity;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.dismiss();
		activity.takePhoto();
	}
}
