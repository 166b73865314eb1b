// Stand-in for Baidu push's PushMessageReceiver: turns ACTION broadcasts (EXTRA_METHOD picks the callback) into its callbacks.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    /** The action the app's receiver must be registered for. */
    public static final String ACTION = "com.baidu.android.pushservice.action.RECEIVE";

    /** Which callback: "onBind", "onUnbind", "onMessage", "onNotificationClicked", "onNotificationArrived", "onSetTags", "onDelTags", "onListTags". */
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_ERROR_CODE = "errorCode";              // int
    public static final String EXTRA_APPID = "appid";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHANNEL_ID = "channelId";
    public static final String EXTRA_REQUEST_ID = "requestId";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_CUSTOM_CONTENT = "customContentString";
    public static final String EXTRA_SUCCESS_TAGS = "sucessTags";          // ArrayList<String>
    public static final String EXTRA_FAIL_TAGS = "failTags";               // ArrayList<String>
    public static final String EXTRA_TAGS = "tags";                        // ArrayList<String>

    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra(EXTRA_METHOD);
        if (method == null) {
            return;
        }
        int err = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        String req = intent.getStringExtra(EXTRA_REQUEST_ID);
        String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String desc = intent.getStringExtra(EXTRA_DESCRIPTION);
        List<String> ok = intent.getStringArrayListExtra(EXTRA_SUCCESS_TAGS);
        List<String> fail = intent.getStringArrayListExtra(EXTRA_FAIL_TAGS);
        switch (method) {
            case "onBind":
                onBind(context, err, intent.getStringExtra(EXTRA_APPID), intent.getStringExtra(EXTRA_USER_ID),
                        intent.getStringExtra(EXTRA_CHANNEL_ID), req);
                break;
            case "onUnbind":
                onUnbind(context, err, req);
                break;
            case "onMessage":
                onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), custom);
                break;
            case "onNotificationClicked":
                onNotificationClicked(context, title, desc, custom);
                break;
            case "onNotificationArrived":
                onNotificationArrived(context, title, desc, custom);
                break;
            case "onSetTags":
                onSetTags(context, err, ok, fail, req);
                break;
            case "onDelTags":
                onDelTags(context, err, ok, fail, req);
                break;
            case "onListTags":
                onListTags(context, err, intent.getStringArrayListExtra(EXTRA_TAGS), req);
                break;
            default:
                break;
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId,
                                String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
                                               String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
                                               String customContentString);

    public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags,
                                   List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags,
                                   List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);
}
