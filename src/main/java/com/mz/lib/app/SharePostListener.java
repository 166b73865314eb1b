/*
 * Reports a finished post from ShareHelper.shareWithMedia. Only status 200 with a shareCallback
 * set calls onShareParams, with the original response and the platform used; other statuses are
 * ignored.
 */
package com.mz.lib.app;

import com.mz.bussiness.net.GetShareParamsResp;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SharePostListener implements SocializeListeners.SnsPostListener {
    final ShareHelper shareHelper;
    final GetShareParamsResp params;

SharePostListener(ShareHelper shareHelper, GetShareParamsResp params){
        this.shareHelper = shareHelper;
        this.params = params;
        }

@Override
public void a(SHARE_MEDIA platform, int status, com.umeng.socialize.bean.h entity) {
        if (status == 200 && shareHelper.shareCallback != null) {
            shareHelper.shareCallback.onShareParams(params, platform);
        }
			}

@Override
public void a() {
			}
            }
