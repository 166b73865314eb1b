/*
 * Connects the list footer to HomeListPanel: reaching the footer requests the next page, and a
 * footer pull does nothing.
 */
package com.mz.ui;

import com.lp.listview.DropPullListView;

class PullLoadMoreListener implements DropPullListView.OnFooterListener {
    final HomeListPanel owner;

    PullLoadMoreListener(HomeListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        owner.loadNextPage();
    }

    @Override
    public void onFooterPulled() {}
}
