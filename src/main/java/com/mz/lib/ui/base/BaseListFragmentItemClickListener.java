/*
 * Forwards list item clicks to the fragment's onItemClicked with the position lowered by one, so a
 * click at position 1 reports 0.
 */
package com.mz.lib.ui.base;

import android.view.View;
import android.widget.AdapterView;

class BaseListFragmentItemClickListener implements
		AdapterView.OnItemClickListener {
	final BaseListFragment fragment;
	
	BaseListFragmentItemClickListener(BaseListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.onItemClicked(position - 1);

	}

}
