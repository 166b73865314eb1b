/*
 * Keeps the snatch page's swipe-refresh spinner in step with the WebView's load progress.
 */
package com.mz.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SnatchChromeClient extends WebChromeClient {
  SnatchChromeClient(SnatchActivity activity_) {
    activity = activity_;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    if (newProgress == 100) {
      activity.swipeRefresh.setRefreshing(false);
    } else {
      // Progress below 100 turns the spinner on for any load, and 100 turns it off.
      if (!activity.swipeRefresh.isRefreshing()) {
        activity.swipeRefresh.setRefreshing(true);
      }
    }
    super.onProgressChanged(view, newProgress);
  }

  final SnatchActivity activity;
}
