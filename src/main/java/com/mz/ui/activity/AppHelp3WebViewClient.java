/*
 * Keeps the help page's links inside its own WebView and shows the activity's no-network view when
 * a load fails.
 */
package com.mz.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AppHelp3WebViewClient extends WebViewClient {

	final AppHelp3Activity activity;

	AppHelp3WebViewClient(AppHelp3Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the link here and returning true keeps navigation in this view rather than
		// handing the link to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.noNetView.setVisibility(View.VISIBLE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
