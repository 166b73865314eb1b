package com.mz.lib.ui.base;

import android.view.View;
import android.widget.PopupWindow;

class BasePhotoChooseListActivityAlbumListener implements View.OnClickListener {
	final BasePhotoChooseListActivity activity;
	final PopupWindow window;

	BasePhotoChooseListActivityAlbumListener(BasePhotoChooseListActivity activity, PopupWindow window){
		this.activity = activity;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.dismiss();
		// Goes through the static openAlbum because pickImage is private to the activity. The
		// popup is closed first.
		BasePhotoChooseListActivity.openAlbum(activity);
	}
}
