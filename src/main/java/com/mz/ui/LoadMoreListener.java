/*
 * Asks the category list controller for the next page when the footer triggers load-more;
 * footer-pulled notices are ignored.
 */
package com.mz.ui;

import com.lp.listview.DropPullListView;

class LoadMoreListener implements DropPullListView.OnFooterListener {
	
	final CatagroyLineListController controller;
	
	LoadMoreListener(CatagroyLineListController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onLoadMore() {
		controller.loadMore();
	}
	
	@Override
	public void onFooterPulled() {}
}
