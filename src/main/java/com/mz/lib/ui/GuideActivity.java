/*
 * Shows the welcome pages to a user who is not logged in and offers login, skip and third-party
 * login buttons. initPages puts three full-screen images into a ViewPager. doClick sends the
 * buttons to LoginActivity, to MainActivity, or to WeChat and QQ login through ShareHelper with
 * loginCallback. loginByThirdParty posts the third-party profile to PARTNER_LOGIN, and
 * onLoginSuccess stores the returned customer and opens MainActivity. The activity registers with
 * AppManager in onCreate and unregisters in onDestroy, so the bulk finish after login includes it.
 */
package com.mz.lib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.kingter.common.utils.AppManager;
import com.lp.net.base.Request;
import com.mz.bussiness.net.CustomerLoginResp;
import com.mz.config.UserSession;
import com.mz.lib.app.ShareHelper;
import com.mz.lib.constants.AppConstants;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.tour.R;
import com.mz.tour.wxapi.ShareParams;
import com.mz.tour.wxapi.ShareParamsReadyListener;
import com.mz.ui.activity.LoginActivity;
import com.mz.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Built once in initPages; the adapter shares this list, so its order is the page order.
     */
    private List<View> pageViews;
    private ViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Used only to pass on clicks that doClick does not handle, and only when it is non-null.
     */
    private LoginActivity loginActivity;
    /**
     * Package-private so GuideHandler can start WeChat and Sina login on it; it stays null until
     * onCreate runs.
     */
    ShareHelper loginHelper;
    private Handler wxHandler = new GuideHandler(this);

    ShareParamsReadyListener loginCallback = new ThirdPartyLoginCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        initPages();

        AppManager.getAppManager().addActivity(this);

        // Created in onCreate, so any click that uses it can only arrive after it exists.
        loginHelper = new ShareHelper(this, true);
    }

    public void initPages() {
        pageViews = new ArrayList<>();
        ImageView page1 = new ImageView(this);
        page1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page1.setImageResource(R.drawable.guid1);
        pageViews.add(page1);

        ImageView page2 = new ImageView(this);
        page2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page2.setImageResource(R.drawable.guid2);
        pageViews.add(page2);

        ImageView page3 = new ImageView(this);
        page3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page3.setImageResource(R.drawable.guid3);
        pageViews.add(page3);

        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    private void setPage(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Expects the clicked view's tag to be an Integer page index, 0 to 2 for the three pages; a
     * view without a tag fails when the tag is unboxed.
     */
    public void onClick(View view) {

        int position = (Integer) view.getTag();
        setPage(position);
    }


    @Override
    public void doClick(View v) {
        switch (v.getId()) {
        case R.id.btn_login:
            startActivity(new Intent(this, LoginActivity.class));
            break;

        case R.id.iv_go_main:
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and drops the
            // activities above it, instead of stacking a new one; finish then removes this guide.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            break;

        case R.id.btn_weixin:
            // WeChat login is posted through wxHandler, so it runs after this click returns, while
            // QQ login starts inside the click; both show the loading indicator first.
            showLoading();
            wxHandler.sendEmptyMessage(0);
            break;

        case R.id.btn_qq:
            showLoading();
            loginHelper.shareQq(this, loginCallback);
            break;

        default:
            if (loginActivity != null)
                loginActivity.doClick(v);
            break;
        }
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Uses the older View-based PagerAdapter callbacks. Each page's key object is the page's View
     * itself, which is why isViewFromObject compares by identity.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private List<View> pageViews;

        public ViewPagerAdapter(List<View> views) {
            pageViews = views;
        }

        /**
         * A removed page stays in pageViews, so instantiateItem can add the same view back when
         * the pager needs it again.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));

        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return pageViews != null ? pageViews.size() : 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so the page position is not restored from this adapter.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Every add is URL-encoded. Null arguments send the name with an empty value (fileData=,
     * custPasswd= and so on), and the IMEI is sent under both terminalIdent and imei. BeanRequest
     * accepts only a SUCCESS status, so a non-success reply is thrown as a MyNetError instead of
     * being returned as a result.
     */
    protected void loginByThirdParty(ShareParams params) {
        RequestParams requestParams = new RequestParams(this);
        requestParams.add("accountType", params.getPlatformCode());
        requestParams.add("thirdAccount", params.title);
        requestParams.add("custName", params.imageUrl);
        requestParams.add("nickName", params.imageUrl);
        requestParams.add("useSex", params.targetUrl + "");
        requestParams.add("portraitUrl", params.sourceName);
        requestParams.add("systemType", "android");
        requestParams.add("systemVersion", AppConstants.OS_VERSION);
        requestParams.add("clientVersion", AppConstants.getVersionName(this));
        requestParams.add("terminalType", AppConstants.DEVICE_MODEL);
        String imei = UserSession.getInstance(this).getImei(this);
        requestParams.add("terminalIdent", imei);
        requestParams.add("imei", imei);
        requestParams.add("fileData", null);
        requestParams.add("fileType", null);
        requestParams.add("custMobile", "");
        requestParams.add("custPasswd", null);
        requestParams.add("verifyCode", null);
        new BeanRequest<>(Urls.PARTNER_LOGIN, requestParams.toString(), Request.Method.POST,
                CustomerLoginResp.class, new GuideLoginListener(this)).execute(this);
    }

    /**
     * The session is committed before the other activities are finished and MainActivity is
     * started, so the new screen reads the stored customer.
     */
    void onLoginSuccess(CustomerLoginResp resp) {
        UserSession.getInstance(this).setCustomerInfo(resp.customInfo);
        UserSession.getInstance(this).commitEdits();

        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes every result to ShareHelper, so a third-party login answered through
        // onActivityResult reaches it.
        if (loginHelper != null)
            loginHelper.onActivityResult(requestCode, resultCode, data);
    }

}
