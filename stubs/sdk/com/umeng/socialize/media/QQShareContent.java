// Stand-in for Umeng social's QQShareContent: QQ share content.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends BaseShareContent {
    @Override
    public SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.QQ;
    }
}
