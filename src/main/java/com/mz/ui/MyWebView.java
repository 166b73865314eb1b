/*
 * WebView subclass with two setup calls, each installing MyWebViewClient. setupWebView enables
 * zoom, JavaScript, default caching, file access, a wide viewport and overview mode with a
 * single-column layout, then picks the default zoom from screen density. setupBasicWebView applies
 * only the zoom, JavaScript, cache and file-access settings.
 */
package com.mz.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebView extends WebView {

	private WebChromeClient chromeClient = new WebCacheChromeClient(this);

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setupWebView(Context context) {
		WebSettings ws = getSettings();
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setJavaScriptEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		ws.setAllowFileAccess(true);
		ws.setUseWideViewPort(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setLoadWithOverviewMode(true);
		// densityDpi is read from the default display through the context's window service, so the
		// context passed in must supply WINDOW_SERVICE.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		int densityDPI = dm.densityDpi;
		// Only an exact 160 picks MEDIUM: 120 or lower gives CLOSE, and every other value, such as
		// 140, 240 or 480, gives FAR.
		if (densityDPI <= 120) {
			ws.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (densityDPI == 160) {
			ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else {
			ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
		setWebViewClient(new MyWebViewClient());
	}

	public void setupBasicWebView(Context context) {
		WebSettings ws = getSettings();
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setJavaScriptEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		ws.setAllowFileAccess(true);
		setWebViewClient(new MyWebViewClient());
	}

	/**
	 * Inner, non-static class whose two overrides only call the superclass.
	 */
	public class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
		}

	}
}
