/*
 * Shows a remote guide page in a web view that has DOM storage and an 8 MB app cache turned on,
 * and lets the user share the guide. onCreate builds the web view, then loads the page only when
 * online and otherwise shows a short toast. The share button creates one ShareHelper on first use
 * and reuses it on every later click. The activity adds itself to the app-wide activity manager in
 * onCreate and removes itself in onDestroy, after the web view is destroyed.
 */
package com.mz.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.kingter.common.utils.AppManager;
import com.mz.bussiness.net.GetShareParamsResp;
import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.lib.app.ShareHelper;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.lib.util.DebugLog;
import com.mz.tour.R;
import com.mz.ui.MyWebView;

public class AppHelp2Activity extends BaseActivity {

    protected MyWebView webView;
    private ShareHelper shareHelper;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_help2);

        initWebView();

        if (AppHelper.isNetworkConnected(this))
            loadGuidePage();
        else
            Toast.makeText(this, "请检查网络连接。", Toast.LENGTH_SHORT).show();

        AppManager.getAppManager().addActivity(this);
    }

    private void initWebView() {
        progressBar = (ProgressBar) findViewById(R.id.pbLoaderWaiting);
        webView = (MyWebView) findViewById(R.id.wv_info_detail_main);

        webView.setupBasicWebView(this);
        webView.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 is 8,388,608 bytes, that is 8 MB; the cache files go in the app's cache
        // directory, set just below.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // Page callbacks go to an AppHelp2WebViewClient, which is given this activity.
        webView.setWebViewClient(new AppHelp2WebViewClient(this));
    }

    private void loadGuidePage() {
        UserSession.getInstance(this).getCustomerInfo();
        String filePath = "http://www.guide-site.example/html/guide/index.html";
        webView.loadUrl(filePath);
    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                if (shareHelper == null)
                    shareHelper = new ShareHelper(this, false);

                // The shared title, text and link are built fresh on each click from two string
                // resources and the guide's fixed address.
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
        // Teardown runs in this order: hide, stop, destroy, then null the field so later calls see
        // no web view.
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
