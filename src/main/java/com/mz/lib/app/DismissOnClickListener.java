/*
 * Click listener that closes the PopupWindow given at construction, whichever view was clicked.
 */
package com.mz.lib.app;

import android.view.View;
import android.widget.PopupWindow;

final class DismissOnClickListener implements View.OnClickListener{
	final PopupWindow popupWindow;
	
	DismissOnClickListener(PopupWindow popupWindow){
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
	}

}
