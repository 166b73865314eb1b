/*
 * A click unchecks the activity's checkBox, and does nothing while that field is null; the clicked
 * view is not read.
 */
package com.mz.ui.activity;

import android.view.View;

class MyRobDetailClickListener implements View.OnClickListener {
	final MyRobDetailActivity activity;

	MyRobDetailClickListener(MyRobDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.checkBox != null) {
			activity.checkBox.setChecked(false);
		}
	}
}
