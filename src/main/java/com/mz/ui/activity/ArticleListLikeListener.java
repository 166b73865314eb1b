/*
 * Receives the response to a like request for one list item: success marks the item liked and
 * redraws its button, and failure shows the error in the load-more footer.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.beans.ArticleListItemInfo;
import com.mz.lib.app.AppHelper;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.ErrorHandler;
import com.mz.tour.R;

class ArticleListLikeListener implements Response.Listener {
  ArticleListLikeListener(
    ArticleListActivity activity_,
    ArticleListItemInfo articleItem_,
    int index_) {
    activity = activity_;
    articleItem = articleItem_;
    // The list position captured when the request was sent, used later to redraw that row's like
    // button.
    this.index = index_;
  }

  @Override
  public void onSuccessResponse(Object response) {
    onLikeSuccess((BaseResponse2) response);
  }

  @Override
  public void onErrorResponse(BaseError error) {
    activity.hideLoading();
    activity.showLoadMoreMessage(
      ErrorHandler.handleError(activity.getApplicationContext(),
      error, false));
  }

  public void onLikeSuccess(BaseResponse2 resp) {
    activity.hideLoading();
    AppHelper.showToast(activity.getApplicationContext(), R.string.like_success);
    // The flag is set before refreshLikeButton runs, so the item already holds the liked state
    // when its row is redrawn.
    articleItem.setHasLike(true);
    activity.refreshLikeButton(index);
  }

  final int index;
  final ArticleListItemInfo articleItem;
  final ArticleListActivity activity;
}
