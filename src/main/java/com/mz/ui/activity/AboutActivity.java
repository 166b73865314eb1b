/*
 * Shows a fixed remote about page in a web view and keeps this activity registered with the
 * app-wide activity manager while it is alive. onCreate sets up the web view and loads the page
 * only when the network is connected, so the view stays empty when offline. Back, from either the
 * key or the title bar's doBack, walks the web view's history and finishes the activity once none
 * is left. onDestroy tears the web view down and then unregisters the activity.
 */
package com.mz.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.kingter.common.utils.AppManager;
import com.mz.lib.app.AppHelper;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.lib.util.DebugLog;
import com.mz.tour.R;
import com.mz.ui.MyWebView;

public class AboutActivity extends BaseActivity {

    protected MyWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        setTitleRes(R.string.about);

        initWebView();

        if (AppHelper.isNetworkConnected(this)) {
            loadAboutPage();
        }

        AppManager.getAppManager().addActivity(this);
    }

    private void initWebView() {
        webView = (MyWebView) findViewById(R.id.wv_info_detail_main);
        webView.setupBasicWebView(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; any other key returns false without reaching the base
        // class.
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

    private void loadAboutPage() {
        String filePath = "http://company.example/lyapp/about/guest/index.html";
        String content;

        // A path under /mnt is wrapped in an img tag and loaded as inline HTML; a path starting
        // with / gets a fixed host prepended; anything else loads as it is.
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
        // The web view is hidden and stopped before it is destroyed; a failure there is only
        // logged, and the field is nulled either way.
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

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                exitApp();
                break;

            default:
                break;
        }
    }
}
