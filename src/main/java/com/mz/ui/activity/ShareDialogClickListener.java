/*
 * Confirm-button handler for the share-income dialog: opens the share dialog with the H5 screen's
 * share helper and the share params stored on that screen.
 */
package com.mz.ui.activity;

import android.view.View;

import com.mz.lib.app.PopupHelper;

class ShareDialogClickListener implements View.OnClickListener {
    final ShareParamsListener owner;

    ShareDialogClickListener(ShareParamsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PopupHelper.showShareDialog(owner.activity, owner.activity.shareHelper, owner.activity.shareParams);
    }
}
