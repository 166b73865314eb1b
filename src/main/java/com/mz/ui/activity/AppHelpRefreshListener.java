package com.mz.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class AppHelpRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  AppHelpRefreshListener(AppHelp3Activity webViewActivity) {
    activity = webViewActivity;
  }

  @Override
  public void onRefresh() {
    // Pull-to-refresh reloads the URL the WebView currently shows.
    activity.webView.loadUrl(activity.webView.getUrl());
  }

  final AppHelp3Activity activity;
}
