/*
 * Finishes a praise request sent by LineDetailPresenter.praise. The waiting popup is closed first,
 * and an error goes to ErrorHandler. On success, the bound entry's interest count goes up and the
 * entry is marked interested, so praise will not send for it again. The new count is then shown in
 * the content layout.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.beans.LineInfo;
import com.mz.beans.RobInfo;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.ErrorHandler;

class LineInterestListener implements Response.Listener<BaseResponse2> {
    final LineDetailPresenter presenter;

    LineInterestListener(LineDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorResponse(BaseError error) {
        PopupHelper.getInstance().dismissWaiting();
        ErrorHandler.handleError(presenter.getActivity(), error, true);
    }

    @Override
    public void onSuccessResponse(BaseResponse2 response) {
        handleInterestResponse(response);
    }

    public void handleInterestResponse(BaseResponse2 response) {
        PopupHelper.getInstance().dismissWaiting();
        int praiseNum = 0;
        if (presenter.getInfo() instanceof LineInfo) {
            LineInfo lineInfo = (LineInfo) presenter.getInfo();
            lineInfo.interestNum++;
            praiseNum = lineInfo.interestNum;
            lineInfo.setHasInterested(true);
        } else {
            // Anything that is not a LineInfo is cast to RobInfo, matching the split in praise.
            RobInfo robInfo = (RobInfo) presenter.getInfo();
            robInfo.interestNum++;
            praiseNum = robInfo.interestNum;
            robInfo.setHasInterested(true);
        }
        presenter.contentLayout.setInterestState(true, praiseNum);
    }
}
