/*
 * Starts push work by calling PushManager.startWork with login type 0 and the api_key value read
 * through AppUtils.getMetaDataString.
 */
package com.mz.push;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.mz.lib.util.AppUtils;

public class PushHelper {

    public static void startPush(Context context) {
        // 0: log in with the API key
        PushManager.startWork(context, 0,
                AppUtils.getMetaDataString(context, "api_key"));
    }

}
