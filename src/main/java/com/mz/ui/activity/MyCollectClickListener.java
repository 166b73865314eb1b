/*
 * Click handler for the collection screen that forwards any click to onActionButtonClick.
 */
package com.mz.ui.activity;

import android.view.View;

class MyCollectClickListener implements View.OnClickListener {
    final MyCollectActivity activity;

    MyCollectClickListener(MyCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionButtonClick();
    }
}
