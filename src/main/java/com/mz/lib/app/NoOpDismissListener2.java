package com.mz.lib.app;

import android.widget.PopupWindow;

final class NoOpDismissListener2 implements PopupWindow.OnDismissListener{

	@Override
	public void onDismiss() {
		
	}
	
}
