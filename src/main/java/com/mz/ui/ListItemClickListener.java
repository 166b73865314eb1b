/*
 * Forwards list row clicks to the owner, shifted down by 2; positions 0 and 1 become negative
 * indexes, which open nothing.
 */
package com.mz.ui;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final CommunityListPage owner;

    ListItemClickListener(CommunityListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.onItemClicked(position - 2);
    }
}
