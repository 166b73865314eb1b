/*
 * Handles the reply to the collect POST sent by LineDetailPresenter.collectLine. The waiting popup
 * opened by showLoading is dismissed on both paths. An error goes to ErrorHandler, while success
 * shows a toast and marks the current line as collected.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.lib.app.AppHelper;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.ErrorHandler;
import com.mz.tour.R;

class CollectSuccessListener implements Response.Listener<BaseResponse2> {
    final LineDetailPresenter presenter;

    CollectSuccessListener(LineDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorResponse(BaseError error) {
        PopupHelper.getInstance().dismissWaiting();
        ErrorHandler.handleError(presenter.getActivity(), error, true);
    }

    @Override
    public void onSuccessResponse(BaseResponse2 response) {
        handleCollectResponse(response);
    }

    public void handleCollectResponse(BaseResponse2 response) {
        PopupHelper.getInstance().dismissWaiting();
        AppHelper.showToast(presenter.getActivity(), R.string.collect_success);
        // Once the LineInfo flag is set, the next collect click in doClick sends a cancel request
        // instead.
        presenter.setCollected(true);
    }
}
