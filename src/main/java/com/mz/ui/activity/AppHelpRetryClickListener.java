/*
 * Handles the retry button on the no-network view: when the device is online it hides that view
 * and loads again, and when offline it only shows a short toast.
 */
package com.mz.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.mz.lib.app.AppHelper;

class AppHelpRetryClickListener implements View.OnClickListener {
  AppHelpRetryClickListener(AppHelp3Activity webViewActivity) {
    activity = webViewActivity;
  }

  @Override
  public void onClick(View v) {
    if (AppHelper.isNetworkConnected(activity)) {
      activity.noNetView.setVisibility(View.GONE);
      // No URL yet means no page has loaded, so loadUrl gets false instead of reloading.
      if (TextUtils.isEmpty(activity.webView.getUrl())) {
        activity.loadUrl(false);
      } else {
        activity.loadUrl(true);
      }
    } else {
      Toast.makeText(activity, "请检查网络连接", Toast.LENGTH_SHORT).show();
    }
  }

  final AppHelp3Activity activity;
}
