/*
 * Passes every message to the enrollment activity's handleMessage, on the looper thread where this
 * handler was created.
 */
package com.mz.ui.activity;

import android.os.Handler;
import android.os.Message;

class EnrollHandler extends Handler {
  EnrollHandler(BaseEnrollActivity activity_) {
    activity = activity_;
  }

  @Override
  public void handleMessage(Message msg) {
    activity.handleMessage(msg);
  }

  final BaseEnrollActivity activity;
}
