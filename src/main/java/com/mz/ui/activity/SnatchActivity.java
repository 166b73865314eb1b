/*
 * Shows the snatch web page from UserSession.duobaoUrl in a MyWebView with pull-to-refresh. If
 * there is no network at start, it shows the no-network view and a toast instead of loading the
 * page. The refresh listener, retry button, web view client and chrome client each get this
 * activity. Both the title bar back action and the back key step back through the web history
 * before finishing. onDestroy stops and destroys the web view.
 */
package com.mz.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.kingter.common.utils.AppManager;
import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.lib.util.DebugLog;
import com.mz.tour.R;
import com.mz.ui.MyWebView;

/**
 * The snatch page: the duobaoUrl the line list answered (HomeListPanel keeps it in
 * UserSession.duobaoUrl) in a web view, with pull-to-refresh and a no-network view with retry.
 */
public class SnatchActivity extends BaseActivity {

	MyWebView webView;
	SwipeRefreshLayout swipeRefresh;
	View noNetView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the network check, because the else branch uses noNetView.
		initViews();

		if (AppHelper.isNetworkConnected(this)) {
			loadUrl(false);
		} else {
			noNetView.setVisibility(View.VISIBLE);
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
		}

		AppManager.getAppManager().addActivity(this);
	}

	private void initViews() {
		setContentView(R.layout.activity_snatch);
		setTitleRes(R.string.snatch);

		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(new SnatchRefreshListener(this));
		swipeRefresh.setColorScheme(R.color.swipeRefreshLayout);

		noNetView = findViewById(R.id.no_net);
		// Hidden by default; only a failed network check at start makes it visible here.
		noNetView.setVisibility(View.GONE);
		Button refreshButton = (Button) findViewById(R.id.btn_refresh_network);
		refreshButton.setOnClickListener(new SnatchRetryClickListener(this));

		webView = (MyWebView) findViewById(R.id.webView);
		webView.setupBasicWebView(this);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new SnatchWebViewClient(this));
		webView.setWebChromeClient(new SnatchChromeClient(this));
	}

	/**
	 * needReload reloads the page the web view shows; false loads the snatch page itself.
	 */
	void loadUrl(boolean needReload) {
		if (needReload) {
			// Reloads whatever page the web view is on now, which may not be the snatch page.
			webView.loadUrl(webView.getUrl());
		} else {
			// Loads the snatch page from the static field in UserSession.
			webView.loadUrl(UserSession.duobaoUrl);
		}
	}

	private void goBackOrFinish() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void doBack(View v) {
		goBackOrFinish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();
			// Returning true consumes the back key, so the default handling does not finish the
			// activity while there is still web history.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// The view is hidden before it is stopped and destroyed. Any exception during teardown
			// is only logged, so the rest of onDestroy still runs.
			webView.setVisibility(View.GONE);
			try {
				webView.stopLoading();
				webView.destroy();
			} catch (Exception e) {
				DebugLog.logMessage("[SnatchActivity]webview destroy exception");
			}
			// Clearing the field means the teardown runs only once.
			webView = null;
		}
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}
}
