package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.beans.ArticleListItemInfo;
import com.mz.lib.app.AppHelper;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.ErrorHandler;
import com.mz.tour.R;

/**
 * Handles a like request for one article in the user's own list. The listener holds the liked item
 * and its list position from when the request was made. On success the item is marked liked and
 * the button at that position is redrawn. On error the message shows as the load-more message.
 */
class MyArticleListLikeListener implements Response.Listener {
    final MyArticleListActivity activity;
    final ArticleListItemInfo article;
    final int position;

    MyArticleListLikeListener(MyArticleListActivity activity, ArticleListItemInfo articleListItemInfo, int position) {
        this.activity = activity;
        article = articleListItemInfo;
        this.position = position;
    }

    @Override
    public void onSuccessResponse(Object response) {
        handleLikeResult((BaseResponse2) response);
    }

    @Override
    public void onErrorResponse(BaseError error) {
        activity.hideLoading();
        String message = ErrorHandler.handleError(activity.getApplicationContext(), error, false);
        activity.showLoadMoreMessage(message);
    }

    public void handleLikeResult(BaseResponse2 result) {
        activity.hideLoading();
        AppHelper.showToast(activity.getApplicationContext(), R.string.like_success);
        // The flag is set before the redraw, so refreshLikeButton reads the new state.
        article.setHasLike(true);
        // This relies on the item still being at the position captured when the request was sent.
        activity.refreshLikeButton(position);
    }
}
