/*
 * Handles the pre-order check: both outcomes hide loading; success opens order confirmation with
 * the response and the order details captured when the request was made, and failure shows the
 * error.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.beans.OrderInfo;
import com.mz.bussiness.net.GetPreOrderResultResp;

class PreOrderListener implements Response.Listener {
  PreOrderListener(WriteOrderActivity activity_, OrderInfo orderInfo_) {
    activity = activity_;
    orderInfo = orderInfo_;
  }

  @Override
  public void onSuccessResponse(Object response) {
    onPreOrderResult((GetPreOrderResultResp) response);
  }

  @Override
  public void onErrorResponse(BaseError error) {
    activity.hideLoading();
    activity.showError(error, true);
  }

  public void onPreOrderResult(GetPreOrderResultResp resp) {
    activity.hideLoading();
    // orderInfo comes from the constructor, not from the response.
    activity.openConfirmOrder(orderInfo, resp);
  }

  final WriteOrderActivity activity;
  final OrderInfo orderInfo;
}
