/*
 * Asks the activity to load more data when the list footer triggers a load; the footer-pulled
 * callback does nothing.
 */
package com.mz.lib.ui.base;

import com.lp.listview.DropPullListView;

class BaseListActivityLoadMoreListener implements DropPullListView.OnFooterListener {
	final BaseListActivity activity;
	
	BaseListActivityLoadMoreListener(BaseListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFooterPulled() {
	}

	@Override
	public void onLoadMore() {
		activity.loadData();
	}

}
