/*
 * Starts third-party login on the main thread for GuideActivity. Message 0 goes to WeChat and any
 * other value goes to Sina, and both report to the activity's loginCallback.
 */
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
            activity.loginHelper.shareWeixin(activity, activity.loginCallback);
        } else {
            activity.loginHelper.shareSina(activity, activity.loginCallback);
        }
    }
}
