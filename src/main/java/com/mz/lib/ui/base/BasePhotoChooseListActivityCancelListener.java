package com.mz.lib.ui.base;

import android.view.View;
import android.widget.PopupWindow;

class BasePhotoChooseListActivityCancelListener implements View.OnClickListener {
	final BasePhotoChooseListActivity activity;
	final PopupWindow window;

	BasePhotoChooseListActivityCancelListener(BasePhotoChooseListActivity activity, PopupWindow window){
		this.activity = activity;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		// Cancel only closes the popup. It starts no request and leaves the crop settings as they
		// were.
		window.dismiss();
	}
}
