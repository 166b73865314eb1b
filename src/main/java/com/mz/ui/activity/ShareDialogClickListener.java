package com.mz.ui.activity;

import android.view.View;

class ShareDialogClickListener implements View.OnClickListener {
    final ShareParamsListener owner;

    ShareDialogClickListener(ShareParamsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.shareHelper.showShare(owner.activity, owner.activity.shareParams);
    }
}
