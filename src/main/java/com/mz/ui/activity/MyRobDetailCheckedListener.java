/*
 * Forwards each checked-state change of the compound button it is attached to into
 * MyRobDetailActivity.setCheckedState, passing the new state unchanged.
 */
package com.mz.ui.activity;

import android.widget.CompoundButton;

class MyRobDetailCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final MyRobDetailActivity activity;

	MyRobDetailCheckedListener(MyRobDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.setCheckedState(isChecked);
	}
}
