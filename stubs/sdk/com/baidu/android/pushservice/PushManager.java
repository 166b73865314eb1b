// Stand-in for Baidu push's PushManager: startWork binds at once, answering the app's receiver with onBind and this install's ids.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public final class PushManager {
    /** SharedPreferences file holding this install's ids (keys appid, userId, channelId, requestId). */
    public static final String PREFS = "baidu_push_standin";

    private PushManager() {
    }

    /**
     * Sends PushMessageReceiver.ACTION, limited to this package, with EXTRA_METHOD "onBind",
     * errorCode 0 and the ids, which are made once per install (random digits) and then kept.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!p.contains("userId")) {
            p.edit().putString("appid", digits(7)).putString("userId", digits(18))
                    .putString("channelId", digits(19)).putString("requestId", digits(10)).commit();
        }
        Intent i = new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_METHOD, "onBind")
                .putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0)
                .putExtra(PushMessageReceiver.EXTRA_APPID, p.getString("appid", null))
                .putExtra(PushMessageReceiver.EXTRA_USER_ID, p.getString("userId", null))
                .putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, p.getString("channelId", null))
                .putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, p.getString("requestId", null));
        context.sendBroadcast(i);
    }

    private static String digits(int n) {
        SecureRandom r = new SecureRandom();
        StringBuilder sb = new StringBuilder().append(1 + r.nextInt(9));
        while (sb.length() < n) {
            sb.append(r.nextInt(10));
        }
        return sb.toString();
    }
}
