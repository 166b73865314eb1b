package com.mz.lib.app;

import android.view.View;
import android.widget.PopupWindow;

final class DismissOnClickListener3 implements View.OnClickListener {
    final PopupWindow popupWindow;

    DismissOnClickListener3(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }


    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
