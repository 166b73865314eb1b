package com.mz.ui.activity;

import android.view.View;

class ConfirmPayClickListener implements View.OnClickListener {
    final ConfirmPayActivity activity;

    ConfirmPayClickListener(ConfirmPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteOrder();
    }
}
