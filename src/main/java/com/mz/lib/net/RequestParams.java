/*
 * Builds a URL-encoded parameter string, used both as a GET query and as a POST body, and signs it
 * with the current user's token. add appends name=value pairs in call order. toString returns them
 * followed by requestSign, requestTime and requestNonce, so every add call must come before
 * toString. For example, add("imageType", "7") and then toString() gives
 * imageType=7&requestSign=…&requestTime=…&requestNonce=….
 */
package com.mz.lib.net;

import android.content.Context;

import com.mz.config.UserSession;
import com.mz.lib.util.CodecUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {

    private StringBuilder params;
    private Context context;

    public RequestParams(Context context) {
        this.context = context;
        params = new StringBuilder();
    }

    public RequestParams(int capacity, Context context) {
        this.context = context;
        params = new StringBuilder(capacity);
    }

    public void add(String name, String value) {
        if (params.length() > 0) {
            params.append("&");
        }
        params.append(name);
        params.append("=");
        // A null value still emits the name with an empty value, so add("fileData", null) adds
        // fileData=. URLEncoder encodes a space as '+'.
        if (value != null) {
            try {
                params.append(URLEncoder.encode(value, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder r = new StringBuilder();
        r.append(params.toString());
        r.append(buildSign());
        return r.toString();
    }

    // Signature over the current time, the customer token and a random number, sent with the
    // time and the random number
    private String buildSign() {
        StringBuilder sign = new StringBuilder("&requestSign=");
        String time = "" + System.currentTimeMillis();
        String token = UserSession.getInstance(context).getCustomToken();
        // Nonce in the range 0 to 9999.
        int r = (int) (Math.random() * 10000);
        sign.append(CodecUtils.digest(time + token + r));
        sign.append("&requestTime=").append(time).append("&requestNonce=").append(r);
        return sign.toString();
    }

}
