/*
 * Click listener that dismisses the given popup window, whatever view was clicked.
 */
package com.mz.ui.activity;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements View.OnClickListener {
  PopupDismissClickListener(BaseEnrollActivity activity_, PopupWindow popupWindow_) {
    activity = activity_;
    popupWindow = popupWindow_;
  }

  @Override
  public void onClick(View v) {
    // Calling dismiss on a popup that is no longer showing has no further effect.
    popupWindow.dismiss();
  }

  final BaseEnrollActivity activity;
  final PopupWindow popupWindow;
}
