/*
 * Starts a reload of the category list when the pull-down header triggers a refresh; the
 * header-pulled notice is ignored.
 */
package com.mz.ui;

import com.lp.listview.DropPullListView;

class CatagroyLineRefreshListener implements DropPullListView.OnHeaderListener {
	
	final CatagroyLineListController controller;
	
	CatagroyLineRefreshListener(CatagroyLineListController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onHeaderPulled() {
	}
	
	@Override
	public void onRefresh() {
		controller.refresh();
	}
}
