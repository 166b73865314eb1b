package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetArticleListResp;
import com.mz.lib.net.ErrorHandler;

/**
 * Loads the first page, whose results replace the list, while ArticleListNextPageListener appends.
 * Errors are shown as the refresh message.
 */
class ArticleListLoadListener implements Response.Listener {
  ArticleListLoadListener(ArticleListActivity activity_) {
    activity = activity_;
  }

  @Override
  public void onSuccessResponse(Object response) {
    onArticleListLoaded((GetArticleListResp) response);
  }

  @Override
  public void onErrorResponse(BaseError error) {
    activity.showRefreshMessage(
      ErrorHandler.handleError(activity.getApplicationContext(),
      error, false));
  }

  public void onArticleListLoaded(GetArticleListResp resp) {
    activity.setItems(resp.listData);
  }

  final ArticleListActivity activity;
}
