/*
 * Handles the reply to a feedback submission: both outcomes hide the loading indicator first, a
 * success shows a centered sent message and closes the feedback screen, and a failure shows the
 * error and leaves the screen open.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.lib.bean.BaseResponse2;
import com.mz.tour.R;

class FeedbackResponseListener implements Response.Listener {
    final FeedbackActivity activity;

    FeedbackResponseListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(Object response) {
        // The response is cast without a check, so the request must be set up to parse a
        // BaseResponse2.
        handleFeedbackSent((BaseResponse2) response);
    }

    @Override
    public void onErrorResponse(BaseError error) {
        activity.hideLoading();
        activity.showError(error, true);
    }

    public void handleFeedbackSent(BaseResponse2 result) {
        activity.hideLoading();
        activity.showCenteredToast(R.string.send_success);
        activity.finish();
    }
}
