/*
 * Back-button handler for the waiting popup: when an activity was given, finishes it and clears
 * the helper's waitingWindow reference.
 */
package com.mz.lib.app;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
	final PopupHelper owner;
	final Activity activity;
	BackClickListener(PopupHelper owner, Activity act) {
		this.owner = owner;
		activity = act;
	}
	@Override
	public void onClick(View v) {
    	if (activity != null) {
    		activity.finish();
    		owner.waitingWindow = null;
    	}
	}
}
