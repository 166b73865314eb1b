// Stand-in for Umeng social's TencentWbShareContent: Tencent Weibo share content (no SHARE_MEDIA in use, so never posted).
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWbShareContent extends BaseShareContent {
    @Override
    public SHARE_MEDIA getPlatform() {
        return null;
    }
}
