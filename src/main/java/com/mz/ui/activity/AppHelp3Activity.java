/*
 * Shows the guide page in a web view with pull-to-refresh, an offline panel and a retry button,
 * and can share the guide. initViews wires up the swipe layout, the offline panel (hidden at
 * first), the web view with DOM storage and an 8 MB cache, and the listener objects that receive
 * this activity. onCreate loads the page when online and otherwise shows the offline panel and a
 * toast. loadUrl is package-visible so that those listeners can call it: true reloads the current
 * address, while false loads the start page. Back steps through the web view's history before
 * finishing.
 */
package com.mz.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.kingter.common.utils.AppManager;
import com.mz.bussiness.net.GetShareParamsResp;
import com.mz.lib.app.AppHelper;
import com.mz.lib.app.ShareHelper;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.lib.util.DebugLog;
import com.mz.tour.R;
import com.mz.ui.MyWebView;

public class AppHelp3Activity extends BaseActivity {

    protected MyWebView webView;
    private ShareHelper shareHelper;
    SwipeRefreshLayout swipeRefresh;
    View noNetView;
    private Button refreshButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews calls setContentView itself, so it must run before any view is looked up.
        initViews();

        if (AppHelper.isNetworkConnected(this))
            loadUrl(false);
        else {
            noNetView.setVisibility(View.VISIBLE);

            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }

        AppManager.getAppManager().addActivity(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_app_help3);
        setTitleRes(R.string.snatch);

        initSwipeRefresh();
        noNetView = findViewById(R.id.no_net);
        // Hidden at first; in this class, only the offline branch of onCreate makes it visible.
        noNetView.setVisibility(View.GONE);
        refreshButton = (Button) findViewById(R.id.btn_refresh_network);

        webView = (MyWebView) findViewById(R.id.wv_info_detail_main);

        webView.setupBasicWebView(this);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebViewClient(new AppHelp3WebViewClient(this));
        // A chrome client is set here as well as the page client, unlike the other help screens.
        webView.setWebChromeClient(new AppHelpChromeClient(this));

        refreshButton.setOnClickListener(new AppHelpRetryClickListener(this));
    }

    private void initSwipeRefresh() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(new AppHelpRefreshListener(this));
        swipeRefresh.setColorScheme(R.color.swipeRefreshLayout);
    }

    void loadUrl(boolean needReload) {
        if (needReload) {
            // A reload re-requests whatever address the web view shows now, so a page reached by a
            // link is reloaded rather than the start page.
            webView.loadUrl(webView.getUrl());
            return;
        }

        String filePath = "http://www.guide-site.example/html/guide/index.html";
        webView.loadUrl(filePath);
    }

    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面

        }
        else {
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
            return true;
        }

        // Unlike the other help screens, keys other than back fall through to the base class.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                if (shareHelper == null)
                    shareHelper = new ShareHelper(this, false);

                // The share parameters are rebuilt on each click, while the helper itself is
                // created only once.
                GetShareParamsResp params = new GetShareParamsResp();
                params.forwardContent = getString(R.string.share_app_help_content);
                params.forwardTitle = getString(R.string.share_app_help_title);
                params.forwardUrl = "http://guide-site.example/html/guide/index.html";

                shareHelper.shareWeixinWithResp(this, params);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before the activity leaves the manager and before
        // super.onDestroy runs.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            try {
                webView.stopLoading();
                webView.destroy();
            }
            catch (Exception e) {
                DebugLog.logMessage("[H5Activity]webview destroy exception");
            }
            webView = null;
        }

        AppManager.getAppManager().removeActivity(this);

        super.onDestroy();
    }
}
