/*
 * Confirms a travel-line order passed as JSON in the "orderInfo" extra, shows its summary, coupon
 * deductions and totals, and collects contact details prefilled from the session's customer info.
 * Submitting validates the fields, writes name and address back to the session, and posts the
 * order. onOrderSubmitted copies the server's order number and amounts into the order and passes
 * it to ConfirmPayActivity under the same extra key. The activity registers with AppManager only
 * once the order has parsed, and deregisters in onDestroy.
 */
package com.mz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kingter.common.utils.AppManager;
import com.kingter.common.utils.JsonUtils;
import com.lp.net.base.Request;
import com.mz.beans.CustomerInfo;
import com.mz.beans.OrderInfo;
import com.mz.beans.RobInfo;
import com.mz.beans.TicketInfo;
import com.mz.bussiness.net.SubmitOrderResp;
import com.mz.config.UserSession;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.lib.util.AppUtils;
import com.mz.tour.R;

public class ConfirmOrderActivity extends BaseActivity {
	
	private EditText nameEdit;
	private EditText cellEdit;
	private EditText addressEdit;
	private OrderInfo order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		setTitleRes(R.string.confirm_order);
				
		String orderInfoJson = getIntent().getStringExtra("orderInfo");
		order = (OrderInfo)JsonUtils.json2bean(orderInfoJson, OrderInfo.class);
		// Missing or unparseable JSON leaves order null, so the activity finishes before filling
		// views or registering with AppManager.
		if (order == null) {
			finish();
			return;	
		}

		fillOrderInfo();
		AppManager.getAppManager().addActivity(this);
	}
	
	
	@Override
	public void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}


	private void fillOrderInfo() {
		nameEdit = (EditText) findViewById(R.id.edit_name);
		cellEdit = (EditText) findViewById(R.id.edit_cell);
		addressEdit = (EditText) findViewById(R.id.edit_addr);
		
		CustomerInfo customerInfo = UserSession.getInstance(this).getCustomerInfo();
		// Each contact field is prefilled only when the session holds a non-null value for it.
		if (customerInfo.addr != null) {
			addressEdit.setText(customerInfo.addr);
		}
		if (customerInfo.custMobile != null) {
			cellEdit.setText(customerInfo.custMobile);
		}
		if (customerInfo.custName != null) {
			nameEdit.setText(customerInfo.custName);
		}
		((TextView)findViewById(R.id.tv_order_title)).setText(order.name);
		
		// Labels and values are two parallel HTML strings split by <br>, so row i of the titles
		// lines up with row i of the values; a new row must be added to both. The person count is
		// children plus adults, for example 1 + 2 gives 3.
		String infoTitle = 
				getString(R.string.travel_date_from) + "<br>" +
				getString(R.string.travel_date_to) + "<br>" +
				getString(R.string.travel_person_count) + "<br>" +
				getString(R.string.start_addr);
		((TextView)findViewById(R.id.tv_order_info_titles)).setText(Html.fromHtml(infoTitle));
		
		String infoValue = 
				order.startDate + "<br>" +
				order.returnDate + "<br>" +
				(order.childrenNumber + order.adultNumber) + "<br>" + 
				order.startAddr;
		((TextView)findViewById(R.id.tv_order_info_values)).setText(Html.fromHtml(infoValue));
		
		((TextView)findViewById(R.id.tv_order_price))
		  .setText(getString(R.string.rmb_sign) + order.totalPay);
		showTotalFee(order.factPay);
				
		showTicketInfo();
	}


	private void showTicketInfo() {
		String formattedText;
		// Coupon lines are built only when discountMoney is positive, and listDiscount must then
		// be non-null. Each coupon's useMoney is added to the sum for its couponType; types
		// outside the three cases are skipped.
		float totalDeduction = order.discountMoney;
		if (totalDeduction > 0) {
			float youhuiTicketTotal = 0;
			float xianjinTicketTotal = 0;
			float dijinTicketTotal = 0;
			int ticketCount = order.listDiscount.size();
			for (int i = 0; i < ticketCount; ++i) {
				TicketInfo ticketInfo = order.listDiscount.get(i);
				// coupon types: 1 dijin, 2 youhui, 3 xianjin
				switch (ticketInfo.couponType) {
				case RobInfo.TICKET_TYPE_DIJIN:
					dijinTicketTotal += ticketInfo.useMoney;
					break;
				case RobInfo.TICKET_TYPE_YOUHUI:
					youhuiTicketTotal += ticketInfo.useMoney;
					break;
				case RobInfo.TICKET_TYPE_XIANJIN:
					xianjinTicketTotal += ticketInfo.useMoney;										
				}
			}
	
			String rmbUnit = getString(R.string.rmb);
			formattedText = "";
			// Each type gets a line only when its sum is positive, so types with no coupons are
			// left out.
			if (youhuiTicketTotal > 0) {
				formattedText += 
						getString(R.string.ticket_youhui) + 
						AppUtils.formatFloat(youhuiTicketTotal) + 
						rmbUnit + "<br>";
			}
			if (dijinTicketTotal > 0) {
				formattedText += 
						getString(R.string.ticket_dijin) + 
						AppUtils.formatFloat(dijinTicketTotal) + 
						rmbUnit + "<br>";
			}
			if (xianjinTicketTotal > 0) {
				formattedText += 
						getString(R.string.ticket_xianjin) + 
						AppUtils.formatFloat(xianjinTicketTotal) + 
						rmbUnit;
			}
		}
		else {
			formattedText = getString(R.string.no_tickets);
		}

		((TextView)findViewById(R.id.tv_order_tickets_info)).setText(Html.fromHtml(formattedText));
		
		// The deduction line is always shown with a leading minus, for example discountMoney 15 is
		// shown as "-" plus the currency sign plus formatFloat(15).
		formattedText = "-" + getString(R.string.rmb_sign) + AppUtils.formatFloat(totalDeduction);
		((TextView)findViewById(R.id.tv_order_tickets_deduction)).setText(formattedText);		
	}


	private void showTotalFee(float fee) {
    	((TextView)findViewById(R.id.tv_order_total_fee))
    		.setText(getString(R.string.rmb_sign) + AppUtils.formatFloat(fee));
	}
	
	@Override
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btn_rule_help:
			Intent intent = new Intent(this, RuleActivity.class);
			intent.putExtra("hideCloseBtn", true);
			startActivity(intent);
			break;
		case R.id.btn_submit:
			validateAndSubmit();
			break;
		}
	}

	private void validateAndSubmit()
	{
        // Old errors are cleared first. The checks then run in field order and stop at the first
        // failure, so at most one field shows an error.
        nameEdit.setError(null);
        cellEdit.setError(null);
        addressEdit.setError(null);

        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
        	nameEdit.setError(
        			buildHtmlText(R.string.please_input));
        	return;
        }

        String cell = cellEdit.getText().toString().trim();
        if (TextUtils.isEmpty(cell)) {
        	cellEdit.setError(
        			buildHtmlText(R.string.please_input));
        	return;
        }        

        // The mobile number must be exactly 11 characters after trimming, so a 10-digit entry
        // fails; the characters themselves are not checked.
        if (cell.length() != 11) {
        	cellEdit.setError(
        			buildHtmlText(R.string.please_comfirm_input_cell));
        	return;
        }
        
        String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
        	addressEdit.setError(
        			buildHtmlText(R.string.please_input));
        	return;
        }        
        
        // Only address and name go back to the session, not the mobile number, and commitEdits
        // saves them.
        UserSession.getInstance(this).getCustomerInfo().addr = address;
        UserSession.getInstance(this).getCustomerInfo().custName = name;
        UserSession.getInstance(this).commitEdits();
        submitLineOrder(name, cell, address);
	}
	
	private void submitLineOrder(String custName, String custMobile, String custAddr)
	{
		// The contact details are stored on the order itself so they travel with it to the payment
		// screen.
		order.custName = custName;
		order.custMobile = custMobile;
		order.custAddr = custAddr;
		
		showLoading();
		RequestParams params = new RequestParams(this);
		params.add("custId", ""+UserSession.getInstance(this).getCustId());
		params.add("lineId", ""+order.id);
		params.add("startDate", order.startDate);
		params.add("returnDate", order.returnDate);
		params.add("startAddr", order.startAddr);
		params.add("adultNumber", ""+order.adultNumber);
		params.add("childrenNumber", ""+order.childrenNumber);
		params.add("custName", ""+order.custName);
		params.add("custMobile", ""+order.custMobile);
		params.add("custAddr", ""+order.custAddr);
		params.add("discountMoney", ""+order.discountMoney);
		// The coupon list is sent as a single JSON string parameter.
		params.add("listDiscount", JsonUtils.bean2json(order.listDiscount));
		
		BeanRequest<SubmitOrderResp> request = new BeanRequest<SubmitOrderResp>(
				Urls.SUBMIT_LINE_ORDER, 
				params.toString(),
				Request.Method.POST, 
				SubmitOrderResp.class,
				new SubmitOrderListener(this));
		request.execute(this);
	}
	
	/**
	 * The server's factPay and totalPay replace the local amounts, so the payment screen uses the
	 * server's figures.
	 */
	void onOrderSubmitted(SubmitOrderResp resp) 
	{
		order.orderNo = resp.orderNo;
		order.payTradeno = resp.payTradeno;
		order.factPay = resp.factPay;
		order.totalPay = resp.totalPay;

		Intent intent = new Intent(this, ConfirmPayActivity.class);
		intent.putExtra("orderInfo", JsonUtils.bean2json(order));
		startActivity(intent);
	}
}
