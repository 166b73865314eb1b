/*
 * Handles the result of a platform authorization started by ShareHelper.shareVia. When the
 * returned bundle holds a uid, it stores the uid in a new ShareParams and passes it to
 * shareService.a together with a ShareUserInfoListener. That listener later calls the fill methods
 * here and hands the result to callback. Failure or cancellation shows a toast and dismisses the
 * waiting popup.
 */
package com.mz.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.mz.tour.R;
import com.mz.tour.wxapi.ShareParams;
import com.mz.tour.wxapi.ShareParamsReadyListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

class ShareAuthListener  implements  SocializeListeners.UMAuthListener{
    final ShareHelper shareHelper;
final Activity activity;
final SHARE_MEDIA media;
final ShareParamsReadyListener callback;

ShareAuthListener(ShareHelper shareHelper, Activity activity, SHARE_MEDIA media, ShareParamsReadyListener callback){
        this.shareHelper = shareHelper;
        this.activity = activity;
        this.media = media;
        this.callback = callback;
        }


/**
 * Shows the auth_fail toast and closes the waiting popup.
 */
@Override
public void a(SocializeException error, SHARE_MEDIA platform) {
        AppHelper.showToast(activity, R.string.auth_fail);
        PopupHelper.getInstance().dismissWaiting();
        }

/**
 * The waiting popup is shown before the bundle check, so the failure branch has to dismiss it
 * again.
 */
@Override
public void a(Bundle bundle, SHARE_MEDIA platform) {
        PopupHelper.getInstance().showWaiting(activity.getString(R.string.please_wait), false, activity);
        if (bundle == null || TextUtils.isEmpty(bundle.getString("uid"))) {
        AppHelper.showToast(activity, R.string.auth_fail);
        PopupHelper.getInstance().dismissWaiting();
        } else {
final ShareParams params = new ShareParams();
        // The uid goes into title; for WeChat, fillWeixinInfo may later replace it with unionid.
        params.title = bundle.getString("uid");
        shareHelper.shareService.a(activity, media, new ShareUserInfoListener(this, params));
        }
        }

/**
 * Shows the auth_cancelled toast and closes the waiting popup.
 */
@Override
public void b(SHARE_MEDIA platform) {
        AppHelper.showToast(activity, R.string.auth_cancelled);
        PopupHelper.getInstance().dismissWaiting();
        }

@Override
public void a(SHARE_MEDIA platform) {

        }


    /**
     * Copies WeChat profile fields into ShareParams as the code maps them: nickname to imageUrl,
     * openid to text, unionid to title and headimgurl to sourceName. Missing keys leave fields
     * untouched, and a present value that is not a String throws ClassCastException.
     */
    void fillWeixinInfo(Map<String, Object> info, ShareParams params) {
        if (info.containsKey("nickname")) {
            params.imageUrl = (String) info.get("nickname");
        }
        if (info.containsKey("openid")) {
            params.text = (String) info.get("openid");
        }
        if (info.containsKey("unionid")) {
            params.title = (String) info.get("unionid");
        }
        if (info.containsKey("headimgurl")) {
            params.sourceName = (String) info.get("headimgurl");
        }

        if (info.containsKey("")) {
            params.targetUrl = String.valueOf(info.get(""));
        }
    }

    /**
     * Copies QQ profile fields: screen_name to imageUrl, profile_image_url to sourceName, and
     * gender turned into "1" or "2" in targetUrl. Title keeps the uid set earlier.
     */
    final void fillQqInfo(Map<String, Object> info, ShareParams params) {
        if (info.containsKey("gender")) {
            String temp = String.valueOf(info.get("gender"));
            params.targetUrl = "".equals(temp) ? "1" : "2";
        }

        if (info.containsKey("screen_name")) {
            params.imageUrl = (String) info.get("screen_name");
        }

        if (info.containsKey("profile_image_url")) {
            params.sourceName = (String) info.get("profile_image_url");
        }

    }
}
