package com.mz.lib.app;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SharePostListener implements SocializeListeners.SnsPostListener {
    final ShareHelper shareHelper;

SharePostListener(ShareHelper shareHelper){
        this.shareHelper = shareHelper;
        }

@Override
public void a(SHARE_MEDIA platform, int status, com.umeng.socialize.bean.h entity) {
			}

@Override
public void a() {
			}
            }
