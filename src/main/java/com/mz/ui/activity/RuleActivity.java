package com.mz.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.kingter.common.utils.AppManager;
import com.lp.net.base.Request;
import com.mz.bussiness.net.GetRuleDescResp;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.tour.R;

/**
 * The rule text from the backend (getRuleDesc.do). The "hideCloseBtn" extra hides the close
 * button, for callers that are not reached from the member screens.
 */
public class RuleActivity extends BaseActivity {

	boolean isLoading;
	private TextView ruleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule);
		setTitleRes(R.string.rule);
		ruleText = (TextView) findViewById(R.id.tv_content);
		if (getIntent().getBooleanExtra("hideCloseBtn", false)) {
			findViewById(R.id.btn_close).setVisibility(View.GONE);
		}
		AppManager.getAppManager().addActivity(this);
		loadRule();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The waiting popup needs the window, so it is shown on focus, and only while the request
		// is still out.
		if (hasFocus && isLoading) {
			showCancelableLoading();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	private void loadRule() {
		isLoading = true;
		RequestParams params = new RequestParams(this);
		BeanRequest<GetRuleDescResp> req = new BeanRequest<GetRuleDescResp>(Urls.RULE_DESC + params.toString(), "", Request.Method.GET,
				GetRuleDescResp.class, new RuleListener(this));
		req.execute(this);
	}

	final void onRuleLoaded(String ruleDesc) {
		// The text may carry <br> line breaks; a missing text shows nothing.
		ruleText.setText(ruleDesc == null ? "" : Html.fromHtml(ruleDesc));
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			exitApp();
			break;
		default:
			break;
		}
	}
}
