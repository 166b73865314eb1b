package com.mz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.kingter.common.utils.JsonUtils;
import com.lp.net.base.Request;
import com.mz.beans.LineInfo;
import com.mz.bussiness.net.GetShareParamsResp;
import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.lib.app.ShareHelper;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.util.DebugLog;
import com.mz.tour.R;
import com.mz.ui.MyWebView;

public class H5Activity extends BaseEnrollActivity {
	private MyWebView webView;
	ShareHelper shareHelper;
	GetShareParamsResp shareParams;
	LineInfo lineInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h5);

		lineInfo = (LineInfo) JsonUtils.json2bean(
				getIntent().getStringExtra("lineInfo"), LineInfo.class);
		if (lineInfo == null) {
			finish();
		} else {
			setTitleText(lineInfo.name);

			initWebView();
			// Content is loaded only if the network is up at creation; when offline nothing is
			// loaded, including local /mnt images.
			if (AppHelper.isNetworkConnected(this)) {
				loadContent(lineInfo.htmlUrl);
			}
			// share helper
			shareHelper = new ShareHelper(this, false);

		}
	}

	private void initWebView() {
		webView = (MyWebView) findViewById(R.id.wv_info_detail_main);
		webView.setupBasicWebView(this);
		webView.getSettings().setBuiltInZoomControls(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so it walks the web history; other keys return false and are left
		// unhandled here.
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

	private void loadContent(String htmlUrl) {
		if (htmlUrl != null) {
			if (htmlUrl.startsWith("/mnt")) {
				String html = "<img src=\"file://" + htmlUrl
						+ "\"/>";
				webView.loadDataWithBaseURL(null, html,
						"text/html", "UTF-8", null);
			} else {
				if (htmlUrl.startsWith("/")) {
					htmlUrl = "http://203.0.113.2:7070" + htmlUrl;
				}
				webView.loadUrl(htmlUrl);
			}
		}
	}

	@Override
	public void doBack(View v) {
		goBackOrFinish();
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share:
			if (!UserSession.getInstance(this).isLoggedIn()) {
				AppHelper.showLoginTip(this);
			} else {
				share(lineInfo.id);
			}
			break;

		case R.id.btn_i_want_go:
			if (UserSession.getInstance(this).isLoggedIn()) {
				goToWriteOrder();
			} else {
				AppHelper.showLoginTip(this);
			}
			break;
		default:
			super.doClick(v);
			break;
		}
	}

	private void goToWriteOrder() {
		Intent i = new Intent(this, WriteOrderActivity.class);
		i.putExtra("lineInfo", JsonUtils.bean2json(lineInfo));
		// Request code 4 identifies the order screen's result in onActivityResult.
		startActivityForResult(i, 4);
	}

	/**
	 * ShareParamsListener receives the fetched GetShareParamsResp; a call made while shareParams
	 * is still null sends a new request.
	 */
	private void share(int lineId) {
		if (shareParams != null) {
			shareHelper.shareWeixinWithResp(this, shareParams);
		} else {
			showLoading();
			RequestParams params = new RequestParams(this);
			params.add("custId", ""
					+ UserSession.getInstance(this).getCustId());
			params.add("lineId", "" + lineId);
			BeanRequest<GetShareParamsResp> request = new BeanRequest<GetShareParamsResp>(
					Urls.SHARE_PARAMETER
							+ params.toString(), "", Request.Method.GET,
					GetShareParamsResp.class, new ShareParamsListener(this));
			request.execute(this);
		}

	}

	@Override
	public void onDestroy() {
		// The view is hidden and then stopped and destroyed; any exception is logged and ignored
		// so the activity still finishes destroying.
		if (webView != null) {
			webView.setVisibility(View.GONE);
			try {
				webView.stopLoading();
				webView.destroy();
			} catch (Exception e) {
				DebugLog.logMessage("[H5Activity]webview destroy exception");
			}
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// receive the share result
		shareHelper.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

}
