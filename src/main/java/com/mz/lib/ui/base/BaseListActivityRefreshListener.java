/*
 * On a header refresh, clears the activity's needRefresh flag and then rebuilds its views through
 * initViews; the header-pulled callback does nothing.
 */
package com.mz.lib.ui.base;

import com.lp.listview.DropPullListView;

class BaseListActivityRefreshListener implements 
		DropPullListView.OnHeaderListener {
	final BaseListActivity activity;
	
	BaseListActivityRefreshListener(BaseListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onHeaderPulled() {

	}

	@Override
	public void onRefresh() {
		activity.needRefresh = false;
		activity.initViews();
	}

}
