/*
 * Shows a line detail page whose URL comes from the "lineDetailUrl" extra, keeping a copy as a
 * file in the tour cache directory. On the first window focus a cancelable loading indicator
 * appears; then the cached file is loaded directly, or a FileRequest downloads it with
 * LineDetailDownloadListener. The back key steps through web history before finishing.
 */
package com.mz.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.lp.net.base.FileRequest;
import com.mz.lib.app.AppHelper;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.lib.util.AppUtils;
import com.mz.lib.util.DebugLog;
import com.mz.lib.util.FileUtils;
import com.mz.tour.R;
import com.mz.ui.MyWebView;

public class LineDetailActivity extends BaseActivity {
	protected MyWebView webView;
	/**
	 * Makes the load start once, on the first focus change, rather than in onCreate.
	 */
	boolean pendingLoad = true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (pendingLoad) {
			pendingLoad = false;
			showCancelableLoading();
			this.loadLineDetail();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_detail);
		setTitleRes(R.string.line_detail);
		initWebView();
	}

	private void loadLineDetail() {
		String contentUrl = getIntent().getStringExtra("lineDetailUrl");
		if (!TextUtils.isEmpty(contentUrl)) {
			// The cache path comes from the URL, so the same URL maps to the same file and a later
			// visit skips the download.
			String fileName = AppUtils.prefixFileName(contentUrl,
					AppHelper.getTourCacheDir());

			if (FileUtils.isExistingPath(fileName)) {
				pendingLoad = false;
				hideLoading();
				loadLocalPage(fileName);
			} else {
				FileRequest request = new FileRequest(contentUrl, fileName, 0,
						new LineDetailDownloadListener(this));
				request.execute(LineDetailActivity.this);
			}
		} else {
			// With no URL there is nothing to load, so the indicator is hidden and the page stays
			// empty.
			pendingLoad = false;
			hideLoading();
		}
	}

	private void initWebView() {
		webView = (MyWebView) findViewById(R.id.webview_line_detail);
		webView.setupWebView(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();
			return true;
		} else
			return false;
	}

	private void goBackOrFinish() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	void loadLocalPage(String fileName) {
		if (fileName != null && webView != null) {
			fileName = "file://" + fileName;
			webView.loadUrl(fileName);
			webView.invalidate();
		}
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.setVisibility(View.GONE);
			try {
				webView.stopLoading();
				webView.destroy();
			} catch (Exception e) {
				DebugLog.logMessage("webview destroy exception");
			}
			webView = null;
		}
		super.onDestroy();
	}

}
