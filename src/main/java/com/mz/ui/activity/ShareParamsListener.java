/*
 * Handles the share-parameter reply for the H5 screen: the waiting popup is dismissed either way,
 * and errors go to the shared error handler. A non-null result is stored on the screen. On a
 * first-time share that carries a prompt, a confirmation dialog appears first, and its confirm
 * button opens the share dialog through ShareDialogClickListener. Otherwise the share dialog opens
 * directly.
 */
package com.mz.ui.activity;

import android.text.Html;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetShareParamsResp;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.net.ErrorHandler;
import com.mz.tour.R;

class ShareParamsListener implements Response.Listener {
    final H5Activity activity;

    ShareParamsListener(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(Object response) {
        handleShareParams((GetShareParamsResp) response);
    }

    @Override
    public void onErrorResponse(BaseError error) {
        PopupHelper.getInstance().dismissWaiting();
        ErrorHandler.handleError(activity.getApplicationContext(), error, true);
    }

    public void handleShareParams(GetShareParamsResp result) {
        PopupHelper.getInstance().dismissWaiting();
        if (result != null) {
            activity.shareParams = result;
            // The share icon is always taken from the screen's line image, replacing any icon the
            // response carried.
            activity.shareParams.forwardIcon = activity.lineInfo.imageUrl;
            if (activity.shareParams.isFristTime()
                    && activity.shareParams.forwardPrompt != null) {
                // Literal "/n" sequences in the prompt become <br>, so Html.fromHtml renders them
                // as line breaks.
                String prompt = activity.shareParams.forwardPrompt.replaceAll("/n", "<br>");
                PopupHelper.showConfirmCancelDialog(activity,
                        activity.getString(R.string.share_income),
                        Html.fromHtml(prompt), activity.getString(R.string.share), new ShareDialogClickListener(this));
            } else {
                PopupHelper.showShareDialog(activity, activity.shareHelper, result);
            }


        }
    }
}
