/*
 * Click handler for the cancel button of the photo chooser popup; it only dismisses the popup and
 * starts neither camera nor album.
 */
package com.mz.lib.ui.base;

import android.view.View;
import android.widget.PopupWindow;

class BasePhotoChooseActivityCancelListener implements View.OnClickListener {
	final BasePhotoChooseActivity activity;
	final PopupWindow window;
	
	BasePhotoChooseActivityCancelListener(BasePhotoChooseActivity activity, PopupWindow window){
		this.activity = activity;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.dismiss();
	}
}
