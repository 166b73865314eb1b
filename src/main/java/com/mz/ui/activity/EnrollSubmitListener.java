/*
 * Handles the enrollment response: both outcomes close the waiting indicator; success also
 * notifies the optional callback and dismisses the form popup, while failure leaves the popup open
 * and reports the error.
 */
package com.mz.ui.activity;

import android.widget.PopupWindow;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.ErrorHandler;

class EnrollSubmitListener implements Response.Listener {
  EnrollSubmitListener(BaseEnrollActivity activity_,
      BaseEnrollActivity.EnrollCallback callback_,
      PopupWindow popupWindow_) {
    activity = activity_;
    callback = callback_;
    popupWindow = popupWindow_;
  }

  public void onSuccessResponse(Object response) {
    onEnrollSuccess((BaseResponse2) response);
  }

  public void onErrorResponse(BaseError error) {
    PopupHelper.getInstance().dismissWaiting();
    ErrorHandler.handleError(activity, error, true);
  }

  public void onEnrollSuccess(BaseResponse2 resp) {
    PopupHelper.getInstance().dismissWaiting();
    // callback may be null; when set it is called before the popup is dismissed.
    if (callback != null) callback.onEnrolled();
    popupWindow.dismiss();
  }

  final BaseEnrollActivity activity;
  final BaseEnrollActivity.EnrollCallback callback;

  final PopupWindow popupWindow;
}
