package com.mz.ui;

import com.lp.listview.DropPullListView;

class PullRefreshListener implements DropPullListView.OnHeaderListener {
    final HomeListPanel owner;

    PullRefreshListener(HomeListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onHeaderPulled() {}

    @Override
    public void onRefresh() {
        owner.loadFirstPage();
    }
}
