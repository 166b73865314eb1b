/*
 * Dismiss callback with an empty body, so closing the mask window triggers nothing further.
 */
package com.mz.lib.app;

import android.widget.PopupWindow;

final class MaskDismissListener implements PopupWindow.OnDismissListener {

    @Override
    public void onDismiss() {
    	
    }
}
