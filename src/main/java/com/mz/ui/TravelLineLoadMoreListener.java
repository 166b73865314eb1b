/*
 * Handles a next-page travel line response for HomeListPanel. Success appends the response's lines
 * through appendLines. Failure passes the message from ErrorHandler to showLoadMoreError, which
 * ends the load-more as failed.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetTravelLineListResp;
import com.mz.lib.net.ErrorHandler;

class TravelLineLoadMoreListener implements Response.Listener {
    final HomeListPanel owner;

    TravelLineLoadMoreListener(HomeListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccessResponse(Object respObj) {
        handleMoreLines((GetTravelLineListResp) respObj);
    }

    @Override
    public void onErrorResponse(BaseError baseError) {
        owner.showLoadMoreError(ErrorHandler.handleError(owner.getActivity(), baseError, false));
    }

    public void handleMoreLines(GetTravelLineListResp resp) {
        // Only the lines are appended; activities or a cover image in a later page are ignored.
        owner.appendLines(resp.listLine);
    }
}
