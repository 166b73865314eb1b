/*
 * Receives the user's income response for HomeListPanel, fills the panel's income header bean and
 * publishes it to the user session. The waiting popup is dismissed on both success and error.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.beans.MyIncomeListInfo;
import com.mz.bussiness.net.GetMyIncomeResp;
import com.mz.config.UserSession;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.net.ErrorHandler;

class MyIncomeListener implements Response.Listener {
    final HomeListPanel owner;

    MyIncomeListener(HomeListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccessResponse(Object respObj) {
        handleIncome((GetMyIncomeResp) respObj);
    }

    @Override
    public void onErrorResponse(BaseError baseError) {
        PopupHelper.getInstance().dismissWaiting();
        ErrorHandler.handleError(owner.getActivity(), baseError, true);
    }

    public void handleIncome(GetMyIncomeResp resp) {
        PopupHelper.getInstance().dismissWaiting();

        // With no header bean yet, a new one is filled without a redraw; otherwise the bean
        // already in the list is updated in place and the list is redrawn.
        if (owner.myIncomeInfo == null) {
            owner.myIncomeInfo = new MyIncomeListInfo();
            owner.myIncomeInfo.init(resp.incomeData);
        } else {
            owner.myIncomeInfo.init(resp.incomeData);
            owner.notifyDataChanged();
        }

        // Whichever bean was filled becomes the session's income list.
        UserSession.getInstance(owner.getActivity()).incomeList = owner.myIncomeInfo;
    }
}
