/*
 * Keeps link navigation inside the WebView and shows the no-network view on load errors.
 */
package com.mz.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SnatchWebViewClient extends WebViewClient {
  SnatchWebViewClient(SnatchActivity activity_) {
    activity = activity_;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Returning false lets the WebView load every clicked URL itself.
    return false;
  }

  @Override
  public void onReceivedError(WebView view, int errorCode,
      String description, String failingUrl) {
    // Shown for any error code, not only for connectivity failures.
    activity.noNetView.setVisibility(View.VISIBLE);
    super.onReceivedError(view, errorCode, description, failingUrl);
  }

  final SnatchActivity activity;
}
