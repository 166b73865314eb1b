/*
 * Turns a request error into a message for the user and can also show it as a centered toast. A
 * null context returns null and shows no toast. Code 5000 (ERROR_RELOGIN) calls AppHelper's
 * onResume and uses the relogin string. Every other code prefers the server message carried by a
 * MyNetError, and otherwise uses the string resource that the error names.
 */
package com.mz.lib.net;

import android.content.Context;
import android.text.TextUtils;

import com.kingter.common.utils.StringUtils;
import com.lp.net.base.BaseError;
import com.mz.lib.app.AppHelper;
import com.mz.lib.util.ResourceIds;

public class ErrorHandler {

    public static String handleError(Context context, BaseError error, boolean needToast) {
        String message = null;
        if (context == null) {
            return message;
        }

        switch (error.code) {
        case ResultCode.ERROR_RELOGIN:
            AppHelper.getInstance().onResume();
            message = context.getString(ResourceIds.getStringId(context, "error_request_relogin"));
            break;

        default:
            // Only a MyNetError can carry a server message; an empty one falls through to the
            // resource lookup below.
            if (error instanceof MyNetError && !StringUtils.isEmpty(((MyNetError) error).message)) {
                message = ((MyNetError) error).message;
            }
            if (TextUtils.isEmpty(message)) {
                message = context.getString(ResourceIds.getStringId(context, error.getErrorResName()));
            }
            break;
        }

        if (needToast && message != null)
            AppHelper.showCenteredToast(context, message);

        return message;
    }

}
