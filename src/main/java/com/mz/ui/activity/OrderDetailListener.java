/*
 * Handles the order-detail reply for the confirm-pay screen: both outcomes clear firstFocus and
 * dismiss the shared waiting popup. A success builds the screen's orderInfo and asks it to fill
 * its views. A failure goes to the shared error handler.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetOrderDetailResp;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.net.ErrorHandler;

class OrderDetailListener implements Response.Listener {
    final ConfirmPayActivity activity;

    OrderDetailListener(ConfirmPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(Object response) {
        handleOrderDetail((GetOrderDetailResp) response);
    }

    @Override
    public void onErrorResponse(BaseError error) {
        activity.firstFocus = false;
        PopupHelper.getInstance().dismissWaiting();
        ErrorHandler.handleError(activity.getApplicationContext(), error, true);
    }

    public void handleOrderDetail(GetOrderDetailResp result) {
        activity.firstFocus = false;
        PopupHelper.getInstance().dismissWaiting();
        // orderInfo becomes the response's signDetail object itself. When line data is present,
        // its name, detail URL, image and start address are copied onto it before fillOrderInfo
        // reads them.
        activity.orderInfo = result.signDetail;
        if (result.lineData != null) {
            activity.orderInfo.name = result.lineData.name;
            activity.orderInfo.lineDetailUrl = result.lineData.lineDetailUrl;
            activity.orderInfo.orderNo = activity.orderInfo.orderNo;
            activity.orderInfo.imageUrl = result.lineData.imageUrl;
            activity.orderInfo.startAddr = result.lineData.startAddr;
        }

        activity.fillOrderInfo();


    }
}
