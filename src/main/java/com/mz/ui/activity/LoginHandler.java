/*
 * Message handler for the login screen: only MSG_COUNTDOWN messages are acted on, each one calling
 * updateCountdown, and other message codes are dropped.
 */
package com.mz.ui.activity;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case LoginActivity.MSG_COUNTDOWN:
                activity.updateCountdown();
                break;
        }
    }
}
