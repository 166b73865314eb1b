/*
 * Routes the list footer's load-more event to the owner's loadMore; a footer pull alone does
 * nothing.
 */
package com.mz.ui;

import com.lp.listview.DropPullListView;

class ListLoadMoreListener implements DropPullListView.OnFooterListener {
    final CommunityListPage owner;

    ListLoadMoreListener(CommunityListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        owner.loadMore();
    }

    @Override
    public void onFooterPulled() {
    }
}
