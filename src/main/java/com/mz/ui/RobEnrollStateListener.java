/*
 * Applies an enroll-state reply to a given RobInfo. A signStatus above zero marks it enrolled, and
 * any other value marks it not enrolled. Only the enrolled case refreshes the content layout's
 * enroll button, and errors are ignored.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.beans.RobInfo;
import com.mz.bussiness.net.GetEnrollStateResp;

class RobEnrollStateListener implements Response.Listener<GetEnrollStateResp> {
    final TravelLineDetailContentLayout contentLayout;
    final RobInfo robInfo;

    RobEnrollStateListener(TravelLineDetailContentLayout contentLayout, RobInfo robInfo) {
        this.contentLayout = contentLayout;
        this.robInfo = robInfo;
    }

    @Override
    public void onErrorResponse(BaseError error) {
    }

    @Override
    public void onSuccessResponse(GetEnrollStateResp response) {
        handleEnrollState(response);
    }

    public void handleEnrollState(GetEnrollStateResp response) {
        boolean hasEnrolled = response.signStatus > 0;
        robInfo.setHasEnrolled(hasEnrolled);
        if (!robInfo.hasEnrolled()) return;
        contentLayout.updateEnrollButton(robInfo);
    }
}
