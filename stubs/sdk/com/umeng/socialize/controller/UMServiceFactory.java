// Stand-in for Umeng social's UMServiceFactory: one UMSocialService per descriptor.
package com.umeng.socialize.controller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UMServiceFactory {
    private static final Map<String, UMSocialService> SERVICES = new ConcurrentHashMap<>();

    private UMServiceFactory() {
    }

    public static UMSocialService a(String descriptor) {
        return SERVICES.computeIfAbsent(String.valueOf(descriptor), d -> new UMSocialServiceImpl());
    }
}
