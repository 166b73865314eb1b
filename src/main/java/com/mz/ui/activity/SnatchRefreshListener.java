/*
 * Pull-to-refresh reloads whatever URL the WebView currently reports, passing it straight to
 * loadUrl without a fallback.
 */
package com.mz.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class SnatchRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  SnatchRefreshListener(SnatchActivity activity_) {
    activity = activity_;
  }

  @Override
  public void onRefresh() {
    activity.webView.loadUrl(activity.webView.getUrl());
  }

  final SnatchActivity activity;
}
