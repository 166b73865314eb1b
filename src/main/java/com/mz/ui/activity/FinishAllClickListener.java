/*
 * Click handler for the confirm-pay screen that asks AppManager to finish every activity it
 * tracks, not only this screen.
 */
package com.mz.ui.activity;

import android.view.View;

import com.kingter.common.utils.AppManager;

class FinishAllClickListener implements View.OnClickListener {
    final ConfirmPayActivity activity;

    FinishAllClickListener(ConfirmPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppManager.getAppManager().finishAllActivity();
    }
}
