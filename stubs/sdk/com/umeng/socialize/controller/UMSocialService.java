// Stand-in for Umeng social's UMSocialService: sign-in, user info, share content, share board, direct post.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public interface UMSocialService {
    /** Sign in to platform. */
    void a(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);

    /** Fetch the signed-in platform user's info. */
    void a(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener);

    /** Post the share content set for platform. */
    void a(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);

    /** Set share content (a platform's *ShareContent, or a default UMImage). */
    void a(UMediaObject content);

    /** Open the share board. */
    void a(Activity activity, boolean forceLogin);

    SocializeConfig c();
}
