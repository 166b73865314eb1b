/*
 * Any message, whatever its content, resets the first image view of the route detail screen to the
 * flash background.
 */
package com.mz.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.mz.tour.R;

class RouteDetailHandler extends Handler {
  RouteDetailHandler(RouteDetailActivity activity_) {
    activity = activity_;
  }

  public void handleMessage(Message msg) {
    activity.imageViews.get(0).setImageResource(R.drawable.flash_bg);
  }

  final RouteDetailActivity activity;
}
