/*
 * Click handler for the album button of the photo chooser popup: it dismisses the popup first,
 * then starts the album pick through the activity's static openAlbum.
 */
package com.mz.lib.ui.base;

import android.view.View;
import android.widget.PopupWindow;

class BasePhotoChooseFragmentActivityAlbumListener implements View.OnClickListener {
	final BasePhotoChooseFragmentActivity activity;
	final PopupWindow window;
	
	BasePhotoChooseFragmentActivityAlbumListener(BasePhotoChooseFragmentActivity activity, PopupWindow window){
		this.activity = activity;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.dismiss();
		BasePhotoChooseFragmentActivity.openAlbum(activity);
	}
}
