/*
 * A click on the view this listener is attached to makes MyOrderDetailActivity run refreshCounts;
 * the clicked view is ignored.
 */
package com.mz.ui.activity;

import android.view.View;

class MyOrderDetailClickListener implements android.view.View.OnClickListener {
	final MyOrderDetailActivity activity;

	MyOrderDetailClickListener(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.refreshCounts();
	}
}
