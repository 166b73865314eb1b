/*
 * Handles the result of publishing an article: on success it clears the compose area, caches the
 * uploaded photo and confirms with a toast; on failure it hides loading and reports the error.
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

class ArticleListPublishListener implements Response.Listener {
  ArticleListPublishListener(ArticleListActivity activity_) {
    activity = activity_;
  }

  @Override
  public void onSuccessResponse(Object response) {
    onArticlePublished((PublishArticleResp) response);
  }

  @Override
  public void onErrorResponse(BaseError error) {
    activity.hideLoading();
    ErrorHandler.handleError(activity.getApplicationContext(),
      error, true);
  }

  public void onArticlePublished(PublishArticleResp resp) {
    activity.hideLoading();
    activity.onPublished(resp);
    activity.questionEdit.setText("");
    activity.chooseImageButton.setImageResource(
      R.drawable.icon_choose_image);
    // When the response carries an image URL, the local temp photo is cached under that URL and
    // then deleted; the cache copy must come first because it reads the file that is removed next.
    if (resp.imageUrl != null) {
      ImageOptions.cacheBitmapFromFile(resp.imageUrl,
        activity.getTempPhotoPath());
      FileUtils.deleteFile(activity.getTempPhotoPath());
    }
    AppUtils.hideKeyboard(activity.getApplicationContext(), activity.questionEdit.getWindowToken());
    AppHelper.showToast(activity.getApplicationContext(),
      R.string.publish_success);
  }

  final ArticleListActivity activity;
}
