/*
 * Tells the main screen through toggleTitlePopup(false) that its popup has closed, however it was
 * dismissed.
 */
package com.mz.ui.activity;

import android.widget.PopupWindow;

class MainPopupDismissListener implements PopupWindow.OnDismissListener {
    final MainActivity activity;

    MainPopupDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.toggleTitlePopup(false);
    }
}
