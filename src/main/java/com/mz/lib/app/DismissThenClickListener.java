/*
 * Click listener that dismisses the given PopupWindow and then runs an optional wrapped listener.
 */
package com.mz.lib.app;

import android.view.View;
import android.widget.PopupWindow;

final class DismissThenClickListener implements View.OnClickListener{
	final PopupWindow popupWindow;
	final View.OnClickListener listener;
	
	DismissThenClickListener(PopupWindow popupWindow, View.OnClickListener listener){
		this.popupWindow = popupWindow;
		this.listener = listener;
	}


	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		if(listener != null) {
			// The wrapped listener receives null rather than the clicked view, so it must not rely
			// on its View argument.
			listener.onClick(null);
		}
	}

}
