/*
 * Shows one of the user's travel orders, fetched by the orderNo intent extra, together with its
 * line and the agency contact. loadIntentData runs on create and again from onNewIntent. It builds
 * the title and LineDetailPresenter, starts the detail request and loads the cover image.
 * MyOrderDetailListener receives this activity, and orderResp and bindDetail are package-visible
 * members for its result. Clicks that no case claims, activity results and back presses are passed
 * to the presenter.
 */
package com.mz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kingter.common.utils.AppManager;
import com.lp.net.base.Request;
import com.mz.beans.AgencyInfo;
import com.mz.beans.CustomerInfo;
import com.mz.beans.LineInfo;
import com.mz.beans.OrderInfo;
import com.mz.bussiness.net.GetOrderDetailResp;
import com.mz.lib.app.ImageOptions;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.util.AppUtils;
import com.mz.config.UserSession;
import com.mz.tour.R;
import com.mz.ui.LineDetailPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 功能描述：用户-我的旅游订单详情
 */
public class MyOrderDetailActivity extends BaseEnrollActivity {

	private LineDetailPresenter linePanel;
	GetOrderDetailResp orderResp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is added, so this call comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_detail);
		loadIntentData();
	}

	private void loadIntentData() {
		initTitleAndPanel();
		AppManager.getAppManager().addActivity(this);
		String orderNo = getIntent().getStringExtra("orderNo");
		// Without an order number there is nothing to load, so the screen closes.
		if (orderNo == null) {
			finish();
		} else {
			loadOrderDetail(orderNo);
			String imageUrl = getIntent().getStringExtra("imageUrl");
			ImageView iv = (ImageView)findViewById(R.id.iv_photo);
			ImageLoader.getInstance().displayImage(imageUrl, iv, ImageOptions.getInstance().getTravelLineOptions());
			UserSession.getInstance(this).removeNewOptFlags(2);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls, including the imageUrl read in bindDetail, see
		// the new extras; firstFocus is reset so the loading indicator shows again for the new
		// order.
		setIntent(intent);
		firstFocus = true;
		loadIntentData();
	}

	private void bindLineInfo(LineInfo line) {
		TextView tvName = (TextView)findViewById(R.id.tv_title);
		tvName.setText("" + line.name);

		TextView tvDiscount = (TextView)findViewById(R.id.tv_time);
		TextView tvFree = (TextView)findViewById(R.id.tv_free);
		// INVISIBLE hides the free label but keeps its space in the row.
		tvFree.setVisibility(View.INVISIBLE);
		String disc;
		disc = line.discountDesc;
		// A null discount text is shown as empty instead of the word "null".
		if (disc == null) {
			disc = "";
		}
		tvDiscount.setText(disc);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvDiscount.getLayoutParams();
		// 12 dp converted to pixels; at density 2.0 the top margin is 24 px.
		int margin = (int)(12 * AppUtils.getScreenDensity(this));
		params.topMargin = margin;
		tvDiscount.setLayoutParams(params);

		setViewCount(line.clickNum);
		setInterestCount(line.interestNum);
	}

	private void setViewCount(int viewCount) {
		TextView tvViewCount = (TextView)findViewById(R.id.tv_view_count);
		tvViewCount.setText("" + viewCount);
	}

	private void setInterestCount(int interestCount) {
		TextView tvInterestCount = (TextView)findViewById(R.id.tv_interest_count);
		tvInterestCount.setText("" + interestCount);
	}

	boolean firstFocus = true;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(firstFocus) {
			firstFocus = false;
			showLoading();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	private void bindOrderInfo(OrderInfo order) {
		TextView tvTotalFee = (TextView)findViewById(R.id.tv_order_total_fee);
		String totalFee = getString(R.string.rmb_sign) + order.factPay;
		tvTotalFee.setText(totalFee);

		TextView tvLineName = (TextView)findViewById(R.id.tv_linename);
		tvLineName.setText(order.name);

		// Titles and values form two parallel columns joined by <br>, so each row here must match
		// the order of the values below: order id, start date, return date, person count, start
		// address.
		String titleHtml = getString(R.string.order_id) + "<br>" + getString(R.string.travel_date_from)
				+ "<br>" + getString(R.string.travel_date_to) + "<br>" + getString(R.string.travel_person_count)
				+ "<br>" + getString(R.string.start_addr);
		TextView tvTitles = (TextView)findViewById(R.id.tv_order_info_titles);
		tvTitles.setText(Html.fromHtml(titleHtml));

		// The person count sums children and adults, so 1 child and 2 adults shows 3; the
		// parentheses make it an addition rather than string joining.
		String infoHtml = order.orderNo + "<br>" + order.startDate + "<br>" + order.returnDate
				+"<br>" + (order.childrenNumber + order.adultNumber)
				+"<br>" + order.startAddr;
		TextView tvInfos = (TextView)findViewById(R.id.tv_order_info_values);
		tvInfos.setText(Html.fromHtml(infoHtml));

		String contactTitles = getString(R.string.name) + "<br>" + getString(R.string.cell) + "<br>"
				+ getString(R.string.address);
		TextView tvContactTitles = (TextView)findViewById(R.id.tv_contact_titles);
		tvContactTitles.setText(Html.fromHtml(contactTitles));

		String contactInfos = order.custName + "<br>" + order.custMobile + "<br>" + order.custAddr;
		TextView tvContactInfos = (TextView)findViewById(R.id.tv_contact_values);
		tvContactInfos.setText(Html.fromHtml(contactInfos));

	}

	final void bindDetail() {
		if(orderResp != null) {
			OrderInfo order = orderResp.signDetail;
			// Order fields are bound only when both the line data and the order detail arrived.
			if(orderResp.lineData != null && order != null) {
				// The cover URL from the intent replaces the one in the response.
				orderResp.lineData.imageUrl = getIntent().getStringExtra("imageUrl");
				bindLineInfo(orderResp.lineData);

				// 订单-产品信息
				order.id = orderResp.lineData.id;
				// bindOrderInfo reads name and startAddr from the order, so the line fields are
				// copied into it first.
				order.name = orderResp.lineData.name;
				order.imageUrl = orderResp.lineData.imageUrl;
				order.lineDetailUrl = orderResp.lineData.lineDetailUrl;
				order.startAddr = orderResp.lineData.startAddr;
				bindOrderInfo(order);
			}
			if(orderResp.agencyData != null) {
				AgencyInfo agencyInfo = orderResp.agencyData;
				String agencyHtml = agencyInfo.name + "<br>";
				// The address line is added only when present, so the name and phone are not
				// separated by an empty row.
				if (!TextUtils.isEmpty(agencyInfo.address)) {
					agencyHtml += agencyInfo.address + "<br>";
				}
				agencyHtml += agencyInfo.contactTel;
				TextView tvAgency = (TextView)findViewById(R.id.tv_agency_content);
				tvAgency.setText(Html.fromHtml(agencyHtml));
			}
		}
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	private void initTitleAndPanel() {
		setTitleRes(R.string.order_detail);
		linePanel = new LineDetailPresenter(this);
		linePanel.setClickListener(new MyOrderDetailClickListener(this));
	}

	protected void refreshCounts() {
		// orderResp itself is not checked for null here, so call this only after a response has
		// been stored.
		if(orderResp.lineData != null) {
			setViewCount(orderResp.lineData.clickNum);
			setInterestCount(orderResp.lineData.interestNum);
		}
	}

	private void hideLinePanel() {
		if(linePanel != null) {
			// Hiding is done by reloading the presenter; onBackPressed calls this while the
			// presenter holds data.
			linePanel.reload();
		}
	}

	private void showLineDialog() {
		if(linePanel != null && orderResp != null && orderResp.lineData != null) {
			// The order's line is bound as the only item, at index 0.
			linePanel.bindItem(orderResp.lineData, 0);
		}
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
			case R.id.btn_travel_line_list_item_cover:
				showLineDialog();
				break;
			case R.id.btn_close:
			    exitApp();
			    break;
			case R.id.btn_contact_agency:
				if (orderResp != null && orderResp.agencyData != null) {
					// Dials the agency's contactTel only once a response with agency data exists.
					AppUtils.dialNumber(this, orderResp.agencyData.contactTel);
				}
				break;
			default:
				// View ids that match no case go to the presenter's doClick.
				if(linePanel != null) {
					linePanel.doClick(v);
				}
				break;
		}
		// super.doClick runs after every case, including the handled ones.
		super.doClick(v);
	}

	public void loadOrderDetail(String orderNo) {
		RequestParams params = new RequestParams(this);
		params.add("orderNo", orderNo);
		params.add("custId", "" + UserSession.getInstance(getApplicationContext()).getCustId());
		BeanRequest<GetOrderDetailResp> req = new BeanRequest<GetOrderDetailResp>(Urls.ORDER_DETAIL + params.toString(),
				"", Request.Method.GET, GetOrderDetailResp.class, new MyOrderDetailListener(this));
		req.execute(this);
	}

	private void cancelLineSign(int orderId) {
		showLoading();
		CustomerInfo cust = UserSession.getInstance(this).getCustomerInfo();
		RequestParams params = new RequestParams(this);
		// The order id is sent as lineId in the POST body, and the customer id comes from the
		// stored CustomerInfo rather than from getCustId.
		params.add("lineId", "" + orderId);
		params.add("custId", "" + cust.custId);
		BeanRequest<BaseResponse2> req = new BeanRequest<BaseResponse2>(Urls.CANCEL_LINE_SIGN,
				params.toString(), Request.Method.POST, BaseResponse2.class, new MyOrderCancelListener(this));
		req.execute(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The presenter sees activity results first, then the base class.
		if (linePanel != null) {
			linePanel.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// While the presenter holds a line, back reloads it instead of leaving the screen.
		if (linePanel != null && linePanel.hasData()) {
			hideLinePanel();
		} else {
			super.onBackPressed();
		}
	}
}
