/*
 * Forwards list item clicks to the activity's onItemClicked with the position lowered by one, so a
 * click at position 1 reports 0.
 */
package com.mz.lib.ui.base;

import android.view.View;
import android.widget.AdapterView;

class BaseListActivityItemClickListener implements
		AdapterView.OnItemClickListener {
	final BaseListActivity activity;
	
	BaseListActivityItemClickListener(BaseListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.onItemClicked(position - 1);

	}

}
