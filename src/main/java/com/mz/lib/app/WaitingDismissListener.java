/*
 * Dismiss callback for the waiting popup; dismissWaiting clears the helper's waiting flag before
 * dismissing, so only closes that do not go through dismissWaiting reach the branch that finishes
 * the activity.
 */
package com.mz.lib.app;

import android.app.Activity;
import android.widget.PopupWindow;

class WaitingDismissListener implements PopupWindow.OnDismissListener {
   final PopupHelper owner;
	final Activity activity;
	WaitingDismissListener(PopupHelper owner, Activity act) {
		this.owner = owner;
		activity = act;
	}
	

    @Override
    public void onDismiss() {
    	if (activity != null && owner.waiting) {
    		activity.finish();
    		owner.waitingWindow = null;
    	}
    }
}
