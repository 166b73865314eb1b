/*
 * Shows the guide page in a web view and offers a share button. The page is loaded only if the
 * network is connected when the activity is created; there is no message or retry when offline.
 * Back steps through the web view's history and finishes the activity when no page is left. Unlike
 * the other help screens, this one does not register with the app-wide activity manager.
 */
package com.mz.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mz.bussiness.net.GetShareParamsResp;
import com.mz.lib.app.ShareHelper;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.lib.util.DebugLog;
import com.mz.lib.app.AppHelper;
import com.mz.tour.R;
import com.mz.ui.MyWebView;

public class AppHelpActivity extends BaseActivity {

    protected MyWebView webView;
    private ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_help);
        setTitleRes(R.string.app_help);

        initWebView();

        if (AppHelper.isNetworkConnected(this))
            loadPage("http://guide-site.example/html/guide/index.html");
    }

    private void initWebView() {
        webView = (MyWebView) findViewById(R.id.wv_info_detail_main);
        webView.setupBasicWebView(this);
    }

    /**
     * Returns true for back after handling it; other keys return false and skip the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }

        return false;
    }

    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面

        }
        else {
            finish();
        }
    }

    /**
     * Paths under /mnt become an inline img tag loaded with no base URL; other paths that start
     * with / are made absolute by prepending a fixed host; full addresses load unchanged. The
     * caller passes a full address, so that last branch is the one taken.
     */
    private void loadPage(String filePath) {
        String content;

        if (filePath.startsWith("/mnt")) {
            content = "<img src= file://" + filePath + "/>";
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
        else {
            if (filePath.startsWith("/"))
                filePath = "http://203.0.113.10:7070" + filePath;
            webView.loadUrl(filePath);
        }
    }

    @Override
    public void doBack(View v) {
        goBackOrFinish();
    }

    @Override
    public void onDestroy() {
        // Teardown is hide, stop, then destroy; an exception there is logged, not rethrown.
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

        super.onDestroy();
    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            // The share helper is created on first use and kept for later clicks.
            case R.id.btn_share:
                if (shareHelper == null)
                    shareHelper = new ShareHelper(this, false);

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
}
