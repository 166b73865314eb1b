/*
 * Pull-to-refresh hook for the home list: pulling the header does nothing, and a released refresh
 * makes the owning panel load its first page again.
 */
package com.mz.ui;

import com.lp.listview.DropPullListView;

class HomeListRefreshListener implements DropPullListView.OnHeaderListener {
    final HomeListPanel owner;

    HomeListRefreshListener(HomeListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onHeaderPulled() {}

    @Override
    public void onRefresh() {
        owner.loadFirstPage();
    }
}
