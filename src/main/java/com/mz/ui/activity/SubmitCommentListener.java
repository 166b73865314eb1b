/*
 * Callback for posting a comment from CommentListActivity, hiding the loading indicator first in
 * both outcomes. An error is reported through ErrorHandler. Success passes the response to the
 * activity, clears the question text and the image button, moves any attached photo into the image
 * cache, hides the keyboard and shows a success toast.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.SubmitCommentResp;
import com.mz.lib.app.AppHelper;
import com.mz.lib.app.ImageOptions;
import com.mz.lib.net.ErrorHandler;
import com.mz.lib.util.AppUtils;
import com.mz.lib.util.FileUtils;
import com.mz.tour.R;

class SubmitCommentListener implements Response.Listener {

	final CommentListActivity activity;

	SubmitCommentListener(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		onCommentSubmitted((SubmitCommentResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		activity.hideLoading();
		ErrorHandler.handleError(activity.getApplicationContext(), error, true);
	}

	public void onCommentSubmitted(SubmitCommentResp response) {
		activity.hideLoading();
		// add comment
		activity.onCommentSubmitted(response);
		// clear data
		activity.questionEdit.setText("");
		activity.chooseImageButton.setImageResource(R.drawable.icon_choose_image);

		// keep the local image cached under the returned url
		if (response.imageUrl != null) {
			ImageOptions.cacheBitmapFromFile(response.imageUrl, activity.getTempPhotoPath());
			FileUtils.deleteFile(activity.getTempPhotoPath());
			// delete local image
		}
		AppUtils.hideKeyboard(activity.getApplicationContext(), activity.questionEdit.getWindowToken());
		AppHelper.showToast(activity.getApplicationContext(), R.string.send_success);

	}
}
