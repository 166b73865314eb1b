package com.mz.lib.ui;

import android.os.Handler;
import android.os.Message;

class GuideHandler extends Handler {
    final GuideActivity activity;

    GuideHandler(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.loginHelper.shareWeixin(activity, activity.wxCallback);
        } else {
            activity.loginHelper.shareSina(activity, activity.wxCallback);
        }
    }
}
