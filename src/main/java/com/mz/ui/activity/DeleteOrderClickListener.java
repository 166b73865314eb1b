/*
 * Click handler for the confirm-pay screen that leaves deleting the order to the activity.
 */
package com.mz.ui.activity;

import android.view.View;

class DeleteOrderClickListener implements View.OnClickListener {
    final ConfirmPayActivity activity;

    DeleteOrderClickListener(ConfirmPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteOrder();
    }
}
