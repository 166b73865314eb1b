/*
 * Handles the reply to the direct sign-up sent by LineDetailPresenter.signUp. The waiting popup is
 * closed on both paths, and an error goes to ErrorHandler. Success runs onRobSuccess, which marks
 * the entry enrolled and shows the confirm dialog.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.ErrorHandler;

class SignUpListener implements Response.Listener<BaseResponse2> {
    final LineDetailPresenter presenter;

    SignUpListener(LineDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorResponse(BaseError error) {
        PopupHelper.getInstance().dismissWaiting();
        ErrorHandler.handleError(presenter.getActivity(), error, true);
    }

    @Override
    public void onSuccessResponse(BaseResponse2 response) {
        handleSignResponse(response);
    }

    public void handleSignResponse(BaseResponse2 response) {
        PopupHelper.getInstance().dismissWaiting();
        presenter.onRobSuccess();
    }
}
