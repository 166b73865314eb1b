/*
 * Lists the current customer's payment records page by page, under a header showing the title and
 * balance from the launching intent. initViews requests the first page with lastInfoId 0. loadData
 * requests later pages using both an offset and the payId of the last loaded record. Responses go
 * to the first-page and next-page listeners, which receive this activity, and registration with
 * AppManager spans onCreate to onDestroy.
 */
package com.mz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kingter.common.utils.AppManager;
import com.lp.net.base.Request;
import com.mz.beans.PayRecord;
import com.mz.bussiness.net.GetPayRecordListResp;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseListActivity;
import com.mz.config.UserSession;
import com.mz.tour.R;
import com.mz.ui.PayRecordAdapter;

import java.util.ArrayList;

public class MyPayDetailActivity extends BaseListActivity<PayRecord> {

	/**
	 * Offset sent with the next page request; it grows by the page size each time a request is
	 * sent.
	 */
	int pageIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_pay_records);
		super.onCreate(savedInstanceState);
		initHeader();
		AppManager.getAppManager().addActivity(this);
	}
	
	private void initHeader() {
		setRightText(R.string.rule);
		String title = getIntent().getStringExtra("title");
		setTitleText(title);
		TextView tvheader = (TextView)findViewById(R.id.tv_first_title);
		tvheader.setText(title);

		float balance = getIntent().getFloatExtra("balance", 0);
		TextView tvBalance = (TextView)findViewById(R.id.btn_total_balance);
		// The float is printed directly, so a missing extra shows "0.0".
		tvBalance.setText("" + balance);
	}

	@Override
	public void doClick(View v) {

		switch (v.getId()) {
			case R.id.btn_close:
				exitApp();
				break;
			case R.id.tv_titlebar_right:
				openRule();
				break;
			default:
				break;
		}

	}

	private void openRule() {
		startActivity(new Intent(this, RuleActivity.class));
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void initViews() {
		RequestParams params = new RequestParams(this);
		params.add("custId", "" + UserSession.getInstance(this).getCustId());
		params.add("pageIndex","0");
		params.add("pageSize", "" + getPageSize());
		params.add("lastInfoId", "0");
		// The first page covers offsets 0 to 14, so the next request starts at 15.
		pageIndex = getPageSize();
		BeanRequest<GetPayRecordListResp> req = new BeanRequest<GetPayRecordListResp>(Urls.USER_PAY_LIST + params.toString(), "", Request.Method.GET,
				GetPayRecordListResp.class, new MyPayDetailFirstPageListener(this));
		req.execute(this);
	}
	
	@Override
	protected void loadData() {
		//加载下一页数据
		PayRecord item = getLastItem();
		// With no loaded record there is no cursor, so nothing is requested and pageIndex does not
		// move.
		if (item != null) {
			RequestParams params = new RequestParams(this);
			params.add("custId", "" + UserSession.getInstance(this).getCustId());
			params.add("pageIndex","" + pageIndex);
			params.add("pageSize", "" + getPageSize());
			// Each next-page request carries both the offset and the last payId.
			params.add("lastInfoId", "" + item.payId);//last value
			// The offset grows when a request is sent, not when it succeeds: with a page size of
			// 15, successive calls send 15, 30, 45.
			pageIndex += getPageSize();
			BeanRequest<GetPayRecordListResp> req = new BeanRequest<GetPayRecordListResp>(Urls.USER_PAY_LIST + params.toString(), "", Request.Method.GET,
					GetPayRecordListResp.class, new MyPayDetailNextPageListener(this));
			req.execute(this);
		}
	}

	@Override
	protected BaseAdapter createAdapter(ArrayList<PayRecord> list) {
		return new PayRecordAdapter(this, list);
	}

	@Override
	protected void onItemClicked(int position) {

	}
}
