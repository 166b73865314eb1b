/*
 * Next-page listener for QuestionListActivity. Success appends the reply's listData to the
 * question items. Failure shows ErrorHandler's text, obtained with its flag false, as the
 * load-more message.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetQuestionListResp;
import com.mz.lib.net.ErrorHandler;

class QuestionListNextPageListener implements Response.Listener {

	final QuestionListActivity activity;

	QuestionListNextPageListener(QuestionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		appendQuestions((GetQuestionListResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		String errInfo = ErrorHandler.handleError(
				activity.getApplicationContext(), error, false);
		activity.showLoadMoreMessage(errInfo);
	}

	public void appendQuestions(GetQuestionListResp resp) {
		activity.appendItems(resp.listData);
	}
}
