/*
 * First-page listener for QuestionListActivity. Success replaces the question items with the
 * reply's listData. Failure shows ErrorHandler's text, obtained with its flag false, as the
 * refresh message.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetQuestionListResp;
import com.mz.lib.net.ErrorHandler;

class QuestionListFirstPageListener implements Response.Listener {

	final QuestionListActivity activity;

	QuestionListFirstPageListener(QuestionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		showQuestions((GetQuestionListResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		String errInfo = ErrorHandler.handleError(
				activity.getApplicationContext(), error, false);
		activity.showRefreshMessage(errInfo);
	}

	public void showQuestions(GetQuestionListResp resp) {
		activity.setItems(resp.listData);
	}
}
