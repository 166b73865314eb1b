/*
 * Handles the delete-order request from the confirm-pay screen: success hides loading and closes
 * the screen as cancelled, while an error hides loading and shows the message, leaving the screen
 * open.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.lib.bean.BaseResponse2;

class DeleteOrderListener implements Response.Listener {
    final ConfirmPayActivity activity;

    DeleteOrderListener(ConfirmPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(Object response) {
        handleResponse((BaseResponse2) response);
    }

    @Override
    public void onErrorResponse(BaseError error) {
        activity.hideLoading();
        activity.showError(error, true);
    }

    public void handleResponse(BaseResponse2 response) {
        activity.hideLoading();
        // Finishing comes after hideLoading, so no loading indicator is left showing over a
        // finishing screen.
        activity.finishWithCancel();
    }
}
