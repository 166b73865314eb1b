package com.mz.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.kingter.common.utils.AppManager;
import com.lp.net.base.Request;
import com.mz.beans.CustomerInfo;
import com.mz.beans.QuestionInfo;
import com.mz.bussiness.net.GetQuestionListResp;
import com.mz.bussiness.net.SubmitQuestionResp;
import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseListActivity;
import com.mz.tour.R;
import com.mz.ui.QuestionAdapter;

import java.util.ArrayList;

/**
 * The questions asked about a line (extra "lineId"), paged, and asking a new one, which is put at
 * the top of the list once the backend has taken it.
 */
public class QuestionListActivity extends BaseListActivity<QuestionInfo> {

	EditText questionInput;
	private int lineId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		lineId = getIntent().getIntExtra("lineId", 0);
		setContentView(R.layout.activity_question_list);
		super.onCreate(savedInstanceState);
		setTitleRes(R.string.ask);
		questionInput = (EditText) findViewById(R.id.edit_question);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected int getPageSize() {
		return 10;
	}

	@Override
	protected void initViews() {
		RequestParams params = new RequestParams(this);
		params.add("lineId", "" + lineId);
		params.add("pageIndex", "0");
		params.add("pageSize", "" + getPageSize());
		params.add("lastInfoId", "0");
		BeanRequest<GetQuestionListResp> req = new BeanRequest<GetQuestionListResp>(Urls.LINE_QUESTION + params.toString(), "", Request.Method.GET,
				GetQuestionListResp.class, new QuestionListFirstPageListener(this));
		req.execute(this);
	}

	@Override
	protected void loadData() {
		QuestionInfo item = getLastItem();
		if (item != null) {
			RequestParams params = new RequestParams(this);
			params.add("lineId", "" + lineId);
			params.add("pageIndex", "0");
			params.add("pageSize", "" + getPageSize());
			params.add("lastInfoId", "" + item.questionId);
			BeanRequest<GetQuestionListResp> req = new BeanRequest<GetQuestionListResp>(Urls.LINE_QUESTION + params.toString(), "", Request.Method.GET,
					GetQuestionListResp.class, new QuestionListNextPageListener(this));
			req.execute(this);
		}
	}

	@Override
	protected BaseAdapter createAdapter(ArrayList<QuestionInfo> items) {
		return new QuestionAdapter(this, items);
	}

	@Override
	protected void onItemClicked(int position) {

	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_question:
			// Asking needs a logged-in user; otherwise only the login tip shows.
			if (UserSession.getInstance(this).isLoggedIn()) {
				submitQuestion();
			} else {
				AppHelper.showLoginTip(this);
			}
			break;
		default:
			break;
		}
	}

	private void submitQuestion() {
		String content = questionInput.getText().toString().trim();
		// An empty question is refused with the input's error and is not sent.
		if (!validateInput(questionInput, content)) {
			return;
		}
		showLoading();
		RequestParams params = new RequestParams(this);
		params.add("custId", "" + UserSession.getInstance(this).getCustId());
		params.add("lineId", "" + lineId);
		params.add("questionContent", content);
		BeanRequest<SubmitQuestionResp> req = new BeanRequest<SubmitQuestionResp>(Urls.ASK_LINE, params.toString(), Request.Method.POST,
				SubmitQuestionResp.class, new QuestionSubmitListener(this));
		req.execute(this);
	}

	/**
	 * Puts the question still in the input at the top of the list, as the logged-in customer's,
	 * with the time the backend answered. The listener clears the input afterwards.
	 */
	final void addSubmittedQuestion(String createTime) {
		CustomerInfo customer = UserSession.getInstance(this).getCustomerInfo();
		QuestionInfo question = new QuestionInfo();
		question.lineId = lineId;
		question.questionContent = questionInput.getText().toString().trim();
		question.createTime = createTime;
		if (customer != null) {
			question.custId = customer.custId;
			question.custName = customer.custName;
			question.nickName = customer.nickName;
			question.portraitUrl = customer.portraitUrl;
		}
		addItemToTop(question);
	}
}
