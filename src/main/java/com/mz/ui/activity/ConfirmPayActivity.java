/*
 * Shows an order that is waiting for payment, taken either from a JSON "orderInfo" extra or, when
 * that is absent, fetched from the server by its "orderNo" extra. The order fields fill the
 * screen, and the pay button sends a GET request for the method picked in the radio group;
 * listener classes receive each response. The activity registers with AppManager and listens for
 * "com.mz.tour.newcmd" broadcasts, so a cmd_id of 2 can close the order flow through
 * finishWithResult. orderInfo is also written to and read back from the saved instance state under
 * the same key as the extra.
 */
package com.mz.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dispatch.ActionDispatcher;
import com.kingter.common.utils.AppManager;
import com.kingter.common.utils.JsonUtils;
import com.lp.net.base.Request;
import com.mz.beans.OrderInfo;
import com.mz.bussiness.net.GetOrderDetailResp;
import com.mz.bussiness.net.GetWeixinPrepayResp;
import com.mz.config.UserSession;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.tour.R;
import com.mz.tour.wxapi.WxPayHelper;

public class ConfirmPayActivity extends BaseActivity {
	WxPayHelper wxPayHelper;
	ActionDispatcher payDispatcher;
	OrderInfo orderInfo;
	private ReceiveNewCmdBroadCast cmdReceiver;
	/**
	 * True only while the order is still being fetched, so that the first window focus change
	 * shows the loading indicator once.
	 */
	boolean firstFocus = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_pay);
		orderInfo = (OrderInfo) JsonUtils.json2bean(
				getIntent().getStringExtra("orderInfo"), OrderInfo.class);
		initViews();
	}

	private void initViews() {
		setTitleRes(R.string.confirm_pay);
		// With no parsed order and no orderNo extra there is nothing to show, so the activity
		// closes before any helper or receiver is created.
		if (orderInfo == null) {
			String orderNo = getIntent().getStringExtra("orderNo");
			if (orderNo == null) {
				finish();
				return;
			}
			firstFocus = true;
			loadOrderDetail(orderNo);
		} else {
			firstFocus = false;
			fillOrderInfo();
		}

		wxPayHelper = new WxPayHelper(this);
		payDispatcher = new ActionDispatcher(new ConfirmPayResultCallback(this));
		AppManager.getAppManager().addActivity(this);
		registerCmdReceiver();
	}

	/**
	 * Reads the order back from the bundle and runs initViews again; if the saved order is null,
	 * it falls back to the orderNo extra just as onCreate does.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// load orderInfo
		orderInfo = (OrderInfo) JsonUtils.json2bean(
				savedInstanceState.getString("orderInfo"), OrderInfo.class);
		// registerCmdReceiver checks cmdReceiver for null, so this second initViews call does not
		// register the receiver twice.
		initViews();
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		UserSession.getInstance(this).commitEdits();
		// save orderInfo
		outState.putString("orderInfo", JsonUtils.bean2json(orderInfo));
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Registers at most one receiver per instance; onDestroy unregisters it and resets the field.
	 */
	private void registerCmdReceiver() {
		if (cmdReceiver == null) {
			cmdReceiver = new ReceiveNewCmdBroadCast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.mz.tour.newcmd");
			registerReceiver(cmdReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		if (cmdReceiver != null) {
			unregisterReceiver(cmdReceiver);
			cmdReceiver = null;
		}
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	final void fillOrderInfo() {
		if (orderInfo != null) {
			((TextView) findViewById(R.id.tv_order_total_fee))
					.setText(getString(R.string.rmb_sign) + orderInfo.factPay
							);
			((Button) findViewById(R.id.btn_linename)).setText(orderInfo.name);

			// Titles and values are two parallel HTML strings joined with <br>, so line n of each
			// lines up in two side-by-side text views; the order must be kept the same in both.
			String titles = getString(R.string.order_id) + "<br>"
					+ getString(R.string.travel_date_from) + "<br>"
					+ getString(R.string.travel_date_to) + "<br>"
					+ getString(R.string.travel_person_count) + "<br>"
					+ getString(R.string.start_addr);
			((TextView) findViewById(R.id.tv_order_info_titles))
					.setText(Html.fromHtml(titles));
			// The parentheses add the counts as ints before string joining, so 2 adults and 1
			// child give "3", not "12" or "21".
			String values = orderInfo.orderNo + "<br>" + orderInfo.startDate
					+ "<br>" + orderInfo.returnDate + "<br>"
					+ (orderInfo.childrenNumber + orderInfo.adultNumber)
					+ "<br>" + orderInfo.startAddr;
			((TextView) findViewById(R.id.tv_order_info_values))
					.setText(Html.fromHtml(values));
			String contact_titles = getString(R.string.name) + "<br>"
					+ getString(R.string.cell) + "<br>"
					+ getString(R.string.address);
			((TextView) findViewById(R.id.tv_contact_titles))
					.setText(Html.fromHtml(contact_titles));
			String contact_values = orderInfo.custName + "<br>"
					+ orderInfo.custMobile + "<br>" + orderInfo.custAddr;
			((TextView) findViewById(R.id.tv_contact_values))
					.setText(Html.fromHtml(contact_values));
			boolean isFromMyOrder = getIntent().getBooleanExtra(
					"isFromMyOrder", false);
			// Only orders opened from the order list get the "continue pay" label and a visible
			// cancel button; otherwise the layout defaults stay.
			if (isFromMyOrder) {
				((Button) findViewById(R.id.btn_pay_at_once))
						.setText(R.string.continue_pay);
				((Button) findViewById(R.id.btn_cancel_order))
						.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_linename: {
			Intent i = new Intent(this, RouteDetailActivity.class);
			i.putExtra("lineDetailUrl", orderInfo.lineDetailUrl);
			startActivity(i);
		}
			break;
		case R.id.btn_cancel_order:
			// The listener handles the confirm tap; deleteOrder is package-visible so it can be
			// called from there.
			PopupHelper.showConfirmCancelDialog(this,
					getString(R.string.confirm_cancel), null, null,
					new DeleteOrderClickListener(this));
			break;
		case R.id.btn_pay_at_once:
			int checkedId = ((RadioGroup) findViewById(R.id.radio_group_payway))
					.getCheckedRadioButtonId();
			// Any other checked id, including -1 when nothing is checked, goes to payByAlipay.
			if (checkedId == R.id.radiobtn_weixin) {
				payByWeixin();
			} else {
				payByAlipay();
			}

			break;
		}
	}

	/**
	 * Sends custId and orderNo in a POST body; DeleteOrderListener receives the BaseResponse2
	 * result.
	 */
	final void deleteOrder() {
		showLoading();
		RequestParams params = new RequestParams(this);
		params.add("custId", "" + UserSession.getInstance(this).getCustId());
		params.add("orderNo", orderInfo.orderNo);

		BeanRequest<BaseResponse2> reqCancelOrder = new BeanRequest<BaseResponse2>(
				Urls.DELETE_ORDER, params.toString(), Request.Method.POST,
				BaseResponse2.class, new DeleteOrderListener(this));
		reqCancelOrder.execute(this);
	}

	/**
	 * Parameters are appended to the URL of a GET request. payDesc is the line name followed by
	 * the head count and the "person" string, so a line named "X" with 2 adults and 1 child gives
	 * "X3" plus that string. totalFee is factPay as text.
	 */
	private void payByWeixin() {
		showLoading();
		RequestParams params = new RequestParams(ConfirmPayActivity.this);
		params.add("custId", ""
				+ UserSession.getInstance(ConfirmPayActivity.this).getCustId());
		params.add("payTradeno", orderInfo.payTradeno);
		params.add("payDesc",
				orderInfo.name + (orderInfo.adultNumber + orderInfo.childrenNumber) + getString(R.string.person));
		params.add("totalFee", "" + orderInfo.factPay);
		BeanRequest<GetWeixinPrepayResp> request = new BeanRequest<GetWeixinPrepayResp>(
				Urls.WXPAY_PREPAY + params.toString(), "",
				Request.Method.GET, GetWeixinPrepayResp.class,
				new WeixinPrepayListener(this));
		request.execute(this);
	}

	/**
	 * Sends only custId, payTradeno and a fixed versionType. The response is parsed as
	 * GetWeixinPrepayResp and passed to AlipayStartListener.
	 */
	private void payByAlipay() {
		showLoading();
		RequestParams params = new RequestParams(ConfirmPayActivity.this);
		params.add("custId", ""
				+ UserSession.getInstance(ConfirmPayActivity.this).getCustId());
		params.add("payTradeno", orderInfo.payTradeno);
		params.add("versionType", "3");
		BeanRequest<GetWeixinPrepayResp> request = new BeanRequest<GetWeixinPrepayResp>(
				Urls.ZFB_PARAMETER + params.toString(),
				"", Request.Method.GET, GetWeixinPrepayResp.class,
				new AlipayStartListener(this));
		request.execute(this);
	}

	@Override
	/**
	 * Called whenever the user presses the back key
	 */
	public void onBackPressed() {
		PopupHelper.showConfirmCancelDialog(this,
				getString(R.string.pay_unfinished),
				Html.fromHtml(getString(R.string.pay_unfinished_tip)), null,
				new FinishAllClickListener(this));
	}

	/**
	 * Returns result code 100 with orderNo and imageUrl. If AppManager tracks no
	 * WriteOrderActivity, this activity returns the result itself. Otherwise it finishes the
	 * tracked ConfirmPay and ConfirmOrder instances and sends the result through
	 * WriteOrderActivity, so that activity's caller receives it.
	 */
	private void finishWithResult() {
		Intent i = new Intent();
		i.putExtra("orderNo", orderInfo.orderNo);
		i.putExtra("imageUrl", orderInfo.imageUrl);
		Activity writeOrderActivity = AppManager.getAppManager().getActivity(
				WriteOrderActivity.class);
		if (writeOrderActivity == null) {
			setResult(100, i);
			finish();
		} else {
			Activity confirmPayActivity = AppManager.getAppManager()
					.getActivity(ConfirmPayActivity.class);

			if (confirmPayActivity != null)
				confirmPayActivity.finish();

			Activity confirmOrderActivity = AppManager.getAppManager()
					.getActivity(ConfirmOrderActivity.class);
			if (confirmOrderActivity != null)
				confirmOrderActivity.finish();

			writeOrderActivity.setResult(100, i);
			writeOrderActivity.finish();
		}
	}

	/**
	 * Result code 101 carries no data, unlike the 100 sent by finishWithResult.
	 */
	final void finishWithCancel() {
		setResult(101);
		finish();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (firstFocus) {
			firstFocus = false;
			showLoading();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Sends orderNo and custId as GET parameters; OrderDetailListener receives the
	 * GetOrderDetailResp.
	 */
	public void loadOrderDetail(String orderNo) {
		RequestParams params = new RequestParams(ConfirmPayActivity.this);
		params.add("orderNo", orderNo);
		params.add("custId",
				"" + UserSession.getInstance(getApplicationContext()).getCustId());
		BeanRequest<GetOrderDetailResp> request = new BeanRequest<GetOrderDetailResp>(
				Urls.ORDER_DETAIL + params.toString(), "",
				Request.Method.GET, GetOrderDetailResp.class,
				new OrderDetailListener(this));
		request.execute(this);
	}
	
	/**
	 * An inner, non-static class so that onReceive can call the activity's finishWithResult; only
	 * cmd_id 2 acts, and a missing extra reads as 0.
	 */
	public class ReceiveNewCmdBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int cmd = intent.getIntExtra("cmd_id", 0);
			if (cmd == 2) {
				finishWithResult();
			}
		}
	}
}
