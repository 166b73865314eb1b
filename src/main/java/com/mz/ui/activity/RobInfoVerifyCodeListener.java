/*
 * Fetches the image verify code for the input dialog: on success the image URL is loaded into the
 * verify button, and the dialog's progress view stays visible until VerifyCodeImageListener sees
 * the load end; on failure the button shows a failure icon and the progress view is hidden.
 */
package com.mz.ui.activity;

import android.view.View;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetImageVerifyCodeResp;
import com.mz.lib.app.ImageOptions;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.net.ErrorHandler;
import com.mz.tour.R;
import com.nostra13.universalimageloader.core.ImageLoader;

class RobInfoVerifyCodeListener implements Response.Listener {
  RobInfoVerifyCodeListener(RobInfoInputDialog dlg) {
    owner = dlg;
  }

  public void onSuccessResponse(Object response) {
    showVerifyCode((GetImageVerifyCodeResp) response);
  }

  public void onErrorResponse(BaseError error) {
    PopupHelper.getInstance().dismissWaiting();
    ErrorHandler.handleError(owner.getActivity(), error, true);
    owner.verifyButton.setBackgroundResource(R.drawable.icon_get_verify_code_fail);
    owner.verifyProgress.setVisibility(View.GONE);
  }

  public void showVerifyCode(GetImageVerifyCodeResp imageVerifyCodeResp) {
    PopupHelper.getInstance().dismissWaiting();
    // Passing this listener lets the image callback reach owner.verifyProgress.
    ImageLoader.getInstance().displayImage(imageVerifyCodeResp.imageUrl, owner.verifyButton,
        ImageOptions.createIconOptions(),
        new VerifyCodeImageListener(this));
  }

  final RobInfoInputDialog owner;
}
