/*
 * Handles the first-page travel line response for HomeListPanel. Success passes the response to
 * onLineListLoaded. Failure passes the message from ErrorHandler to showRefreshError, which ends
 * the refresh as failed.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetTravelLineListResp;
import com.mz.lib.net.ErrorHandler;

class TravelLineListListener implements Response.Listener {
    final HomeListPanel owner;

    TravelLineListListener(HomeListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccessResponse(Object respObj) {
        handleResponse((GetTravelLineListResp) respObj);
    }

    @Override
    public void onErrorResponse(BaseError baseError) {
        owner.showRefreshError(ErrorHandler.handleError(owner.getActivity(), baseError, false));
    }

    public void handleResponse(GetTravelLineListResp resp) {
        owner.onLineListLoaded(resp);
    }
}
