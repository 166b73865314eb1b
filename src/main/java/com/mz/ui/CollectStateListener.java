/*
 * Receives the enroll-state reply that LineDetailPresenter.bindItem requests for each bound line.
 * It only switches the collect state on, when the server reports the line as collected. Errors are
 * ignored.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetEnrollStateResp;

class CollectStateListener implements Response.Listener<GetEnrollStateResp> {
    final LineDetailPresenter presenter;

    CollectStateListener(LineDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorResponse(BaseError error) {
    }

    @Override
    public void onSuccessResponse(GetEnrollStateResp response) {
        handleCollectState(response);
    }

    public void handleCollectState(GetEnrollStateResp response) {
        if (response.isCollect()) {
            presenter.setCollected(true);
        }
    }
}
