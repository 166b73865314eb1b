/*
 * Routes the list header's refresh event to the owner's loadData, which requests page 1; a header
 * pull alone does nothing.
 */
package com.mz.ui;

import com.lp.listview.DropPullListView;

class ListRefreshListener implements DropPullListView.OnHeaderListener {
    final CommunityListPage owner;

    ListRefreshListener(CommunityListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onHeaderPulled() {

    }

    @Override
    public void onRefresh() {
        owner.loadData();
    }
}
