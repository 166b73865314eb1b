/*
 * Handles the loading of a line's date prices: both outcomes clear pendingLoad and hide loading;
 * success stores the list and opens the date picker, and failure reports the error and closes the
 * activity.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetLineDatePriceResp;

class LineDatePriceListener implements Response.Listener {
  LineDatePriceListener(WriteOrderActivity activity_) {
    activity = activity_;
  }

  @Override
  public void onSuccessResponse(Object response) {
    onLineDatePriceLoaded((GetLineDatePriceResp) response);
  }

  @Override
  public void onErrorResponse(BaseError error) {
    activity.pendingLoad = false;
    activity.hideLoading();
    activity.showError(error, true);
    activity.finish();
  }

  public void onLineDatePriceLoaded(GetLineDatePriceResp resp) {
    activity.pendingLoad = false;
    activity.hideLoading();
    // Stored before showDatePicker is called.
    activity.datePrices = resp.listData;
    activity.showDatePicker();
  }

  final WriteOrderActivity activity;
}
