/*
 * Asks the fragment to load more data when the list footer triggers a load; the footer-pulled
 * callback does nothing.
 */
package com.mz.lib.ui.base;

import com.lp.listview.DropPullListView;

class BaseListFragmentLoadMoreListener implements DropPullListView.OnFooterListener {
	final BaseListFragment fragment;
	
	BaseListFragmentLoadMoreListener(BaseListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onFooterPulled() {
	}

	@Override
	public void onLoadMore() {
		fragment.loadData();
	}


}
