package com.mz.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

class AppHelpRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  AppHelpRefreshListener(AppHelp3Activity webViewActivity) {
    activity = webViewActivity;
  }

  @Override
  public void onRefresh() {
    // Pull-to-refresh reloads the URL the WebView currently shows, or the start page when none
    // was ever loaded.
    activity.loadUrl(!TextUtils.isEmpty(activity.webView.getUrl()));
  }

  final AppHelp3Activity activity;
}
