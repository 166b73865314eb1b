/*
 * Handles the answer to publishing a question from the user's own article list. On success it lets
 * the activity add the result, clears the question field, resets the image button, moves the local
 * photo into the image cache under the returned URL, hides the keyboard and shows a toast. On
 * error it hides loading and reports the error while the inputs stay filled.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.PublishArticleResp;
import com.mz.lib.app.AppHelper;
import com.mz.lib.app.ImageOptions;
import com.mz.lib.net.ErrorHandler;
import com.mz.lib.util.AppUtils;
import com.mz.lib.util.FileUtils;
import com.mz.tour.R;

class MyArticleListPublishListener implements Response.Listener {
    final MyArticleListActivity activity;

    MyArticleListPublishListener(MyArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(Object response) {
        handlePublishResult((PublishArticleResp) response);
    }

    @Override
    public void onErrorResponse(BaseError error) {
        activity.hideLoading();
        ErrorHandler.handleError(activity.getApplicationContext(), error, true);
    }

    public void handlePublishResult(PublishArticleResp result) {
        activity.hideLoading();
        activity.onPublished(result);
        activity.questionInput.setText("");
        activity.chooseImageButton.setImageResource(R.drawable.icon_choose_image);
        if (result.imageUrl != null) {
            // The photo is cached before its file is deleted, because after the delete there is
            // nothing left to read.
            ImageOptions.cacheBitmapFromFile(result.imageUrl, activity.getTempPhotoPath());
            FileUtils.deleteFile(activity.getTempPhotoPath());
        }
        // The keyboard is closed through the question field's window token.
        AppUtils.hideKeyboard(activity.getApplicationContext(), activity.questionInput.getWindowToken());
        AppHelper.showToast(activity.getApplicationContext(), R.string.publish_success);
    }
}
