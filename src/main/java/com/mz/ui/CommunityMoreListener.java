/*
 * Receives a load-more response: on success it appends only listData to the owner's items,
 * ignoring the banner images, and on error it shows the ErrorHandler message through
 * showLoadMessage.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetCommunityListResp;
import com.mz.lib.net.ErrorHandler;

class CommunityMoreListener implements Response.Listener<GetCommunityListResp> {
    final CommunityListPage owner;

    CommunityMoreListener(CommunityListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccessResponse(GetCommunityListResp response) {
        handleResponse(response);
    }

    @Override
    public void onErrorResponse(BaseError error) {
        String msg = ErrorHandler.handleError(owner.getContext(), error, false);
        owner.showLoadMessage(msg);
    }

    public void handleResponse(GetCommunityListResp response) {
        owner.appendItems(response.listData );
    }
}
