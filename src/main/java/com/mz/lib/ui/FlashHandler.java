/*
 * Carries out FlashActivity's two timed steps on the main thread. Message 0 initialises AppHelper
 * and push with the application context. Message 1 opens MainActivity for a logged-in user, or
 * GuideActivity otherwise.
 */
package com.mz.lib.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.push.PushHelper;
import com.mz.ui.activity.MainActivity;

class FlashHandler extends
        Handler {
    final FlashActivity activity;

    FlashHandler(FlashActivity activity) {
        this.activity = activity;
    }

    // 0: initialise the app and push service, 1: leave the splash screen
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:

            AppHelper.init(activity.getApplicationContext());
            PushHelper.startPush(activity.getApplicationContext());
            break;
        case 1:
            Intent intent = new Intent();
            if (UserSession.getInstance(activity).isLoggedIn()) {
                intent.setClass(activity, MainActivity.class);
            } else {
                intent.setClass(activity, GuideActivity.class);
            }
            activity.startActivity(intent);
            // Finishing removes the splash from the back stack, so pressing Back on the next
            // screen does not return here.
            activity.finish();
            break;

        }
    }
}
