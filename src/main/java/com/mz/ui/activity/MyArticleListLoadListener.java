/*
 * Loads the first page of the user's own articles. A successful answer replaces the list items. An
 * error is turned into text and shown as the refresh message, so the items already shown stay as
 * they are.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetArticleListResp;
import com.mz.lib.net.ErrorHandler;

class MyArticleListLoadListener implements Response.Listener {
    final MyArticleListActivity activity;

    MyArticleListLoadListener(MyArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(Object response) {
        handleArticleList((GetArticleListResp) response);
    }

    @Override
    public void onErrorResponse(BaseError error) {
        String message = ErrorHandler.handleError(activity.getApplicationContext(), error, false);
        activity.showRefreshMessage(message);
    }

    public void handleArticleList(GetArticleListResp result) {
        // setItems replaces the list, unlike appendItems, which the next-page listener uses.
        activity.setItems(result.listData);
    }
}
