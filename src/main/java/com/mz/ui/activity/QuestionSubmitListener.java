/*
 * Handles the reply to a question submission from QuestionListActivity. Both outcomes hide
 * loading. On success the reply's createTime is passed to addSubmittedQuestion, the input box is
 * cleared, the keyboard is hidden using that input's window token, and a success toast is shown.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.SubmitQuestionResp;
import com.mz.lib.app.AppHelper;
import com.mz.lib.net.ErrorHandler;
import com.mz.lib.util.AppUtils;
import com.mz.tour.R;

class QuestionSubmitListener implements Response.Listener {

	final QuestionListActivity activity;

	QuestionSubmitListener(QuestionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		onQuestionSubmitted((SubmitQuestionResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		activity.hideLoading();
		ErrorHandler.handleError(activity.getApplicationContext(), error, true);
	}

	public void onQuestionSubmitted(SubmitQuestionResp resp) {
		activity.hideLoading();
		activity.addSubmittedQuestion(resp.createTime);

		// The input is cleared only after a success, so a failed send keeps the typed text in the
		// box.
		activity.questionInput.setText("");
		AppUtils.hideKeyboard(activity.getApplicationContext(),
				activity.questionInput.getWindowToken());
		AppHelper.showToast(activity.getApplicationContext(),
				R.string.send_question_success);
	}
}
