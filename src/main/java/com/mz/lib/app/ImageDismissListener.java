/*
 * Dismiss callback with an empty body, so closing the image dialog triggers nothing further.
 */
package com.mz.lib.app;

import android.widget.PopupWindow;

final class ImageDismissListener implements PopupWindow.OnDismissListener {

    @Override
    public void onDismiss() {
    }
}
