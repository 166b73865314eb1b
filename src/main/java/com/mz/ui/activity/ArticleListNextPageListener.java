/*
 * Handles a further page of the article list: its rows are appended to the list, and a failure
 * goes to the load-more message rather than the refresh message.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetArticleListResp;
import com.mz.lib.net.ErrorHandler;

class ArticleListNextPageListener implements Response.Listener {
  ArticleListNextPageListener(ArticleListActivity activity_) {
    activity = activity_;
  }

  @Override
  public void onSuccessResponse(Object response) {
    onArticlePageLoaded((GetArticleListResp) response);
  }

  @Override
  public void onErrorResponse(BaseError error) {
    activity.showLoadMoreMessage(
      ErrorHandler.handleError(activity.getApplicationContext(),
      error, false));
  }

  /**
   * No loading indicator is hidden here, unlike the like and publish listeners.
   */
  public void onArticlePageLoaded(GetArticleListResp resp) {
    activity.appendItems(resp.listData);
  }

  final ArticleListActivity activity;
}
