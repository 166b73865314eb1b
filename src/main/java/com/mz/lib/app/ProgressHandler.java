/*
 * Writes download progress into UpdateManager's percentText. The message's what field is the
 * percent, so what 42 shows "42%".
 */
package com.mz.lib.app;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final UpdateManager updateManager;

ProgressHandler(UpdateManager updateManager){
        this.updateManager = updateManager;
        }

@Override
public void handleMessage(Message msg) {
        updateManager.percentText.setText(msg.what + "%");
        }
        }
