/*
 * Receives the share parameters requested by LineDetailPresenter.openShareDialog. It caches them
 * on the presenter, tagged with the requested line id and icon, and then opens the share dialog.
 * Later shares of the same line reuse the cached copy.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetShareParamsResp;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.net.ErrorHandler;

class ShareParamsListener implements Response.Listener<GetShareParamsResp> {
    final LineDetailPresenter presenter;
    final int lineId;
    final String icon;
    final String color;


    ShareParamsListener(LineDetailPresenter presenter, int lineId, String iconUrl, String color) {
        this.presenter = presenter;
        this.lineId = lineId;
        this.icon = iconUrl;
        this.color = color;
    }

    @Override
    public void onErrorResponse(BaseError error) {
        PopupHelper.getInstance().dismissWaiting();
        ErrorHandler.handleError(presenter.getActivity(), error, true);
    }

    @Override
    public void onSuccessResponse(GetShareParamsResp response) {
        handleShareParams(response);
    }

    public void handleShareParams(GetShareParamsResp response) {
        PopupHelper.getInstance().dismissWaiting();
        if (response != null) {
            presenter.shareParams = response;
            presenter.shareParams.id=lineId;
            presenter.shareParams.forwardIcon = icon;
            // The color is appended once per fetch, for example "&color=336699". A cached copy is
            // reused without passing through here again, so the parameter is never repeated.
            presenter.shareParams.forwardUrl += "&color=" + color;
            PopupHelper.showShareDialog(presenter.getActivity(), presenter.shareHelper,presenter.shareParams);
        }
    }

}
