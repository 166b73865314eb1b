// Stand-in for Umeng social's SinaShareContent: Sina weibo share content.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends BaseShareContent {
    @Override
    public SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.SINA;
    }
}
