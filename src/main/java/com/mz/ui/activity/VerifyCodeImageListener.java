/*
 * Hides the input dialog's verify-code progress view when the code image finishes loading, fails
 * or is cancelled, reaching the dialog through the verify-code listener's owner.
 */
package com.mz.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class VerifyCodeImageListener implements ImageLoadingListener {
  VerifyCodeImageListener(RobInfoVerifyCodeListener listener_) { listener = listener_; }

  /**
   * The start of a load leaves the progress view unchanged.
   */
  public void onLoadingStarted(String imageUri, View view) {

  }

  public void onLoadingCancelled(String imageUri, View view) {
    listener.owner.verifyProgress.setVisibility(View.GONE);
  }

  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    listener.owner.verifyProgress.setVisibility(View.GONE);
  }

  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    listener.owner.verifyProgress.setVisibility(View.GONE);
  }

  final RobInfoVerifyCodeListener listener;
}
