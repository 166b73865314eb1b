/*
 * Receives the first-page community response for a refresh: on success it fills the banner and
 * then replaces the list items, and on error it turns the error into a message and shows it
 * through showRefreshMessage.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetCommunityListResp;
import com.mz.lib.net.ErrorHandler;

class CommunityLoadListener implements Response.Listener<GetCommunityListResp> {
    final CommunityListPage owner;

    CommunityLoadListener(CommunityListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccessResponse(GetCommunityListResp response) {
        handleResponse(response);
    }

    @Override
    public void onErrorResponse(BaseError error) {
        String msg = ErrorHandler.handleError(owner.getContext(), error, false);
        owner.showRefreshMessage(msg);
    }

    public void handleResponse(GetCommunityListResp response) {
        owner.showBanner(response.imageListData );
        owner.onDataLoaded(response.listData );
    }
}
