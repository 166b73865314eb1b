// Stand-in for Umeng social's UMSocialService implementation: records posts, answers sign-in with a test-set user.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listener answers are posted to the main Looper (start first, then the result). Test hooks:
 * POSTS, BOARDS, setSignInUser, clearSignInUser, reset.
 */
public class UMSocialServiceImpl implements UMSocialService {

    /** One post of share content to a platform, as it was when posted. */
    public static final class Post {
        public final SHARE_MEDIA platform;
        public final String title;
        public final String text;
        public final String targetUrl;
        /** The image set on the platform's content (else the default one set with a(UMImage)), or null. */
        public final UMImage image;

        Post(SHARE_MEDIA platform, String title, String text, String targetUrl, UMImage image) {
            this.platform = platform;
            this.title = title;
            this.text = text;
            this.targetUrl = targetUrl;
            this.image = image;
        }
    }

    /** Every post, oldest first. Each post is answered to its listener with status 200. */
    public static final List<Post> POSTS = new CopyOnWriteArrayList<>();
    /** The platforms listed each time a share board was opened (no post follows: no one picks). */
    public static final List<List<SHARE_MEDIA>> BOARDS = new CopyOnWriteArrayList<>();

    private static volatile Map<String, Object> user;

    /**
     * The platform user every later sign-in and user-info request answers with (any platform), until
     * cleared. Info map keys: uid, openid, unionid (= uid), nickname, screen_name (= nickname),
     * headimgurl, profile_image_url (= portrait), sex, gender (= sex). Null values are left out.
     */
    public static void setSignInUser(String uid, String nickname, String portrait, String sex) {
        Map<String, Object> m = new LinkedHashMap<>();
        put(m, uid, "uid", "openid", "unionid");
        put(m, nickname, "nickname", "screen_name");
        put(m, portrait, "headimgurl", "profile_image_url");
        put(m, sex, "sex", "gender");
        user = Collections.unmodifiableMap(m);
    }

    /** No user: sign-in answers cancel (b), user info answers status 401 with a null map. */
    public static void clearSignInUser() {
        user = null;
    }

    /** Clears POSTS, BOARDS and the sign-in user. */
    public static void reset() {
        POSTS.clear();
        BOARDS.clear();
        user = null;
    }

    private static void put(Map<String, Object> m, String value, String... keys) {
        if (value != null) {
            for (String k : keys) {
                m.put(k, value);
            }
        }
    }

    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, BaseShareContent> contents = Collections.synchronizedMap(new HashMap<>());
    private volatile UMediaObject defaultMedia;

    UMSocialServiceImpl() {
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Override
    public void a(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        Map<String, Object> u = user;
        onMain(() -> {
            listener.a(platform);
            if (u == null) {
                listener.b(platform);
            } else {
                Bundle b = new Bundle();
                b.putString("uid", (String) u.get("uid"));
                listener.a(b, platform);
            }
        });
    }

    @Override
    public void a(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        Map<String, Object> u = user;
        onMain(() -> {
            listener.a();
            if (u == null) {
                listener.a(401, null);
            } else {
                listener.a(200, new HashMap<>(u));
            }
        });
    }

    @Override
    public void a(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        BaseShareContent c = contents.get(platform);
        UMediaObject img = c != null && c.getImage() != null ? c.getImage() : defaultMedia;
        POSTS.add(new Post(platform,
                c == null ? null : c.getTitle(),
                c == null ? null : c.getText(),
                c == null ? null : c.getTargetUrl(),
                img instanceof UMImage ? (UMImage) img : null));
        onMain(() -> {
            listener.a();
            listener.a(platform, 200, new h());
        });
    }

    @Override
    public void a(UMediaObject content) {
        if (content instanceof BaseShareContent) {
            contents.put(((BaseShareContent) content).getPlatform(), (BaseShareContent) content);
        } else {
            defaultMedia = content;
        }
    }

    @Override
    public void a(Activity activity, boolean forceLogin) {
        BOARDS.add(config.platforms());
    }

    @Override
    public SocializeConfig c() {
        return config;
    }
}
