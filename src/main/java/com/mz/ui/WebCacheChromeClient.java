package com.mz.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

class WebCacheChromeClient extends WebChromeClient{
	final MyWebView webView;
	WebCacheChromeClient(MyWebView view){
		this.webView=view;
	}
	/**
	 * Instead of raising the quota, the cache is cleared, including files on disk, and the
	 * request is answered with the current quota.
	 */
	@Override
	public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
		webView.clearCache(true);
		quotaUpdater.updateQuota(quota);
	}
}
