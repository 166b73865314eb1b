/*
 * Loads a further page of the user's own articles. A successful answer is appended after the items
 * already shown. An error shows as the load-more message and leaves the list as it was.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetArticleListResp;
import com.mz.lib.net.ErrorHandler;

class MyArticleListNextPageListener implements Response.Listener {
    final MyArticleListActivity activity;

    MyArticleListNextPageListener(MyArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(Object response) {
        handleArticleListPage((GetArticleListResp) response);
    }

    @Override
    public void onErrorResponse(BaseError error) {
        String message = ErrorHandler.handleError(activity.getApplicationContext(), error, false);
        activity.showLoadMoreMessage(message);
    }

    public void handleArticleListPage(GetArticleListResp result) {
        // listData is passed on without a null check.
        activity.appendItems(result.listData);
    }
}
