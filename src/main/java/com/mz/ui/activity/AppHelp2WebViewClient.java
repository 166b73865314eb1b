/*
 * Shows the help activity's progress bar while a page loads and hides it once the page finishes,
 * keeping WebViewClient's own handling through the super calls.
 */
package com.mz.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AppHelp2WebViewClient extends WebViewClient {
    final AppHelp2Activity activity;

    AppHelp2WebViewClient(AppHelp2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Runs at the start of every page load, including each link followed inside the view.
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }
}
