// Stand-in for Umeng social's SocializeListeners: sign-in, user-info and post callbacks.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public final class SocializeListeners {
    private SocializeListeners() {
    }

    /** Sign-in: a(platform) start, a(bundle, platform) done ("uid" in bundle), a(error, platform), b(platform) cancel. */
    public interface UMAuthListener {
        void a(SHARE_MEDIA platform);

        void a(Bundle bundle, SHARE_MEDIA platform);

        void a(SocializeException error, SHARE_MEDIA platform);

        void b(SHARE_MEDIA platform);
    }

    /** User info: a() start, a(status, info) done (status 200 with the info map on success). */
    public interface UMDataListener {
        void a();

        void a(int status, Map<String, Object> info);
    }

    /** Post: a() start, a(platform, status, entity) done (status 200 on success). */
    public interface SnsPostListener {
        void a();

        void a(SHARE_MEDIA platform, int status, h entity);
    }
}
