package com.mz.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final HomeListPanel owner;

    ItemClickListener(HomeListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.listener != null) {
            owner.listener.onItemClick(position-1);
        }
    }
}
