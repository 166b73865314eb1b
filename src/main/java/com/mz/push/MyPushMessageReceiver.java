/*
 * Handles callbacks from the push service library. A successful bind stores the returned user and
 * channel IDs in UserSession and, when a user is logged in, uploads them to the server through
 * updateBdUserData; a successful unbind clears them. Message and notification-arrival callbacks
 * log their payload and parse any custom JSON, a notification click launches FlashActivity, and
 * the tag callbacks only log a summary. All callbacks except the notification click finish by
 * calling updateContent.
 */
package com.mz.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.lp.net.base.Request;
import com.mz.config.UserSession;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.FlashActivity;
import com.mz.lib.util.AppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends PushMessageReceiver {

    /**
     * Log tag used by every callback; it evaluates to "MyPushMessageReceiver".
     */
    public static final String TAG = MyPushMessageReceiver.class
            .getSimpleName();

    /**
     * errorCode 0 means the bind succeeded; any other code stores and sends nothing, but
     * updateContent still runs. The IDs are saved whether or not a user is logged in, while the
     * upload happens only for a logged-in session.
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        if (errorCode == 0) {

            UserSession.getInstance(context).saveBaiduUser(userId, channelId);
            UserSession.getInstance(context).commitEdits();

            if (UserSession.getInstance(context).isLoggedIn()) {
                updateBdUserData(context, userId, channelId);
            }

        }

        updateContent(context, "");

    }

    /**
     * Posts the current customer's push IDs to Urls.UPDATE_BD_USER_DATA, with the parameters
     * serialized into the request body. deployFlag and deviceType are fixed at "3". Concatenating
     * with "" turns a null userId or channelId into the text "null" instead of failing. The reply
     * goes to UpdateBdUserListener.
     */
    public static void updateBdUserData(Context context, String userId,
            String channelId) {
        RequestParams params = new RequestParams(context);
        params.add("deployFlag", "3");
        params.add("custId", UserSession.getInstance(context).getCustId() + "");
        params.add("baiduUserid", "" + userId);
        params.add("baiduChanid", "" + channelId);
        params.add("deviceType", "3");
        BeanRequest<BaseResponse2> request = new BeanRequest<BaseResponse2>(
                Urls.UPDATE_BD_USER_DATA,
                params.toString(),
                Request.Method.POST,
                BaseResponse2.class,
                new UpdateBdUserListener());
        request.execute(context);

    }


    /**
     * customContentString is parsed only when it is non-empty; malformed JSON is caught and
     * printed, and the method still goes on to updateContent.
     */
    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);

        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        updateContent(context, messageString);
    }

    /**
     * Title, description and custom content are ignored; any click opens FlashActivity through a
     * launcher intent built from the receiver's context.
     */
    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        context.startActivity(AppUtils.createLauncherIntent(context,
                FlashActivity.class));

    }

    /**
     * Same JSON handling as onMessage: empty custom content skips parsing, and a parse error is
     * printed without stopping the callback.
     */
    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
        String notifyString = "onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d(TAG, notifyString);

        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        updateContent(context, notifyString);
    }

    /**
     * Lists are rendered with List.toString, so success tags "a" and "b" log as [a, b], and a null
     * list logs as null.
     */
    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        updateContent(context, responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        updateContent(context, responseString);
    }

    /**
     * Unlike the set and delete callbacks, this summary leaves out requestId.
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);

        updateContent(context, responseString);
    }

    /**
     * On success both stored IDs are overwritten with null; on failure the saved IDs are kept. No
     * server call is made in either case.
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        if (errorCode == 0) {
            UserSession.getInstance(context).saveBaiduUser(null, null);
            UserSession.getInstance(context).commitEdits();
        }
        updateContent(context, "");
    }

    private void updateContent(Context context, String content) {
        Log.d(TAG, "updateContent");
    }
}
