/*
 * Forwards row clicks from the home list to the owning panel's listener, when one is set, with the
 * adapter position shifted down by one.
 */
package com.mz.ui;

import android.view.View;
import android.widget.AdapterView;

class HomeListItemClickListener implements AdapterView.OnItemClickListener {
    final HomeListPanel owner;

    HomeListItemClickListener(HomeListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.listener != null) {
            // Position 1 reaches the listener as 0, and a click at position 0 arrives as -1.
            owner.listener.onItemClick(position-1);
        }
    }
}
