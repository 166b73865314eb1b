package com.mz.lib.app;

import android.view.View;
import android.widget.PopupWindow;

final class DismissOnClickListener2 implements View.OnClickListener{
	final PopupWindow popupWindow;
	
	DismissOnClickListener2(PopupWindow popupWindow){
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
	}

}
