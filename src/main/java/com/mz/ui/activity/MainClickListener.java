/*
 * Click handler for the main screen that calls restoreLinePosition whatever view was clicked.
 */
package com.mz.ui.activity;

import android.view.View;

class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.restoreLinePosition();
    }
}
