/*
 * On a header refresh, clears the fragment's needRefresh flag and then rebuilds its views through
 * initViews; the header-pulled callback does nothing.
 */
package com.mz.lib.ui.base;

import com.lp.listview.DropPullListView;

class BaseListFragmentRefreshListener implements 
		DropPullListView.OnHeaderListener {
	final BaseListFragment fragment;
	
	BaseListFragmentRefreshListener(BaseListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onHeaderPulled() {

	}

	@Override
	public void onRefresh() {
		fragment.needRefresh = false;
		fragment.initViews();
	}

}
