/*
 * Receives the profile data requested by ShareAuthListener and completes the ShareParams it was
 * given, which already holds the uid in title. With status 200 and a non-null map, it records the
 * platform and copies WeChat or QQ fields; other platforms keep only the uid.
 */
package com.mz.lib.app;

import com.mz.tour.wxapi.ShareParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class ShareUserInfoListener implements SocializeListeners.UMDataListener {

final ShareAuthListener authListener;
    final ShareParams userInfo;

ShareUserInfoListener(ShareAuthListener authListener,ShareParams userInfo){
        this.authListener = authListener;
        this.userInfo = userInfo;
        }

@Override
public void a(int status, Map<String, Object> info) {
        if (authListener.callback != null) {
        if (status == 200 && info != null) {
        userInfo.platform = authListener.media;
        if (authListener.media == SHARE_MEDIA.WEIXIN) {
            authListener.fillWeixinInfo(info, userInfo);
        } else if (authListener.media == SHARE_MEDIA.QQ) {
            authListener.fillQqInfo(info, userInfo);
        }
        }
        // Also runs on failure, so callback then gets params with only the uid and no platform
        // set; nothing is reported when callback is null.
        authListener.callback.onReady(userInfo);
        }
        }

@Override
public void a() {

        }
            }
