/*
 * Handles the retry button on the snatch page's no-network view: when the device is online it
 * hides that view and loads again, and when offline it only shows a toast.
 */
package com.mz.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.mz.lib.app.AppHelper;

class SnatchRetryClickListener implements View.OnClickListener {
  SnatchRetryClickListener(SnatchActivity activity_) {
    activity = activity_;
  }

  @Override
  public void onClick(View v) {
    if (AppHelper.isNetworkConnected(activity)) {
      activity.noNetView.setVisibility(View.GONE);
      // loadUrl gets false when the WebView has no URL yet, and true otherwise.
      if (TextUtils.isEmpty(activity.webView.getUrl())) {
        activity.loadUrl(false);
      } else {
        activity.loadUrl(true);
      }
    } else {
      Toast.makeText(activity, "请检查网络连接", Toast.LENGTH_SHORT).show();
    }
  }

  final SnatchActivity activity;
}
