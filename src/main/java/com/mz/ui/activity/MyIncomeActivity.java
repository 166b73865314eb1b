/*
 * Shows the user's income totals and links to detail screens. The constructor sets an empty
 * MyIncomeInfo, so detail buttons clicked before the response arrives read default values.
 * onCreate sets up the layout, registers with AppManager and requests USER_INCOME for the session
 * customer. A cancelable loading indicator appears on the first window focus change.
 * refreshIncomeText copies four amounts into their text views.
 */
package com.mz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kingter.common.utils.AppManager;
import com.lp.net.base.Request;
import com.mz.beans.MyIncomeInfo;
import com.mz.beans.RobInfo;
import com.mz.bussiness.net.GetMyIncomeResp;
import com.mz.config.UserSession;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.tour.R;

public class MyIncomeActivity extends BaseActivity {

	MyIncomeInfo incomeInfo;
	/**
	 * Ensures the loading indicator is shown on the first focus change only.
	 */
	private boolean firstFocus = true;

	public MyIncomeActivity() {
		this.incomeInfo = new MyIncomeInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		AppManager.getAppManager().addActivity(this);
		loadIncome();
	}

	private void loadIncome() {
		RequestParams params = new RequestParams(this);
		params.add("custId", "" + UserSession.getInstance(this).getCustId());
		new BeanRequest<GetMyIncomeResp>(Urls.USER_INCOME + params.toString(), "", Request.Method.GET,
				GetMyIncomeResp.class, new MyIncomeListener(this)).execute(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (firstFocus) {
			firstFocus = false;
			showCancelableLoading();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	private void initView() {
		this.setContentView(R.layout.activity_my_income);
		setTitleRes(R.string.my_income);
		setRightText(R.string.rule);
	}

	final void refreshIncomeText() {
		// Skipped when incomeInfo is null. Each amount is shown with default string conversion.
		if(incomeInfo != null){
			((TextView)this.findViewById(R.id.btn_total_balance)).setText("" + incomeInfo.incomeSum);
			((TextView)findViewById(R.id.btn_ticket_dijin)).setText("" + incomeInfo.discountIncome);
			((TextView)findViewById(R.id.btn_ticket_youhui)).setText("" + incomeInfo.reduceIncome);
			((TextView)findViewById(R.id.tv_pay)).setText("" + incomeInfo.totalCost);
		}
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			this.exitApp();
			break;
		case R.id.btn_detail_dijin:
			// Each ticket type opens with its own balance: DIJIN uses discountIncome, and YOUHUI
			// uses reduceIncome.
			this.openIncomeDetail(RobInfo.TICKET_TYPE_DIJIN, this.incomeInfo.discountIncome);
			break;
		case R.id.btn_detail_youhui:
			this.openIncomeDetail(RobInfo.TICKET_TYPE_YOUHUI, this.incomeInfo.reduceIncome);
			break;
		case R.id.btn_detail_pay:
			Intent intent = new Intent(this, MyPayDetailActivity.class);
			// The pay detail uses incomeType 0, the my_pay title and totalCost as its balance.
			intent.putExtra("incomeType", 0);
			intent.putExtra("title", getString(R.string.my_pay));
			intent.putExtra("balance", this.incomeInfo.totalCost);
			startActivity(intent);
			break;
		case R.id.tv_titlebar_right:
			openRule();
			break;
		}
	}
	
	private void openIncomeDetail(int incomeType, float balance) {
		// The title comes from RobInfo.getTypeStr for the given type, and the amount is sent as
		// the "balance" extra.
		Intent intent = new Intent(this, MyIncomeDetailActivity.class);
		intent.putExtra("incomeType", incomeType);
		intent.putExtra("title",RobInfo.getTypeStr(this, incomeType));
		intent.putExtra("balance", balance);
		startActivity(intent);
	}
	
	private void openRule(){
		startActivity(new Intent(this, RuleActivity.class));
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

}
