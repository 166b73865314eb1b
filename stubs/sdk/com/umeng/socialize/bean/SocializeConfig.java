// Stand-in for Umeng social's service config returned by UMSocialService.c(): platform order and sso handlers.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.u_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocializeConfig {
    /** Handlers registered with i() or a(handler), by request code; shared by all services. */
    private static final Map<Integer, u_2> HANDLERS = new ConcurrentHashMap<>();

    private volatile List<SHARE_MEDIA> platforms = new ArrayList<>(Arrays.asList(SHARE_MEDIA.values()));

    /** Platforms shown on the share board, in this order. */
    public void a(SHARE_MEDIA... order) {
        platforms = new ArrayList<>(Arrays.asList(order));
    }

    public void a(u_2 handler) {
        register(handler);
    }

    /** The handler for an onActivityResult request code, or null. */
    public u_2 a(int requestCode) {
        return HANDLERS.get(requestCode);
    }

    public List<SHARE_MEDIA> platforms() {
        return new ArrayList<>(platforms);
    }

    public static void register(u_2 handler) {
        HANDLERS.put(handler.requestCode, handler);
    }
}
