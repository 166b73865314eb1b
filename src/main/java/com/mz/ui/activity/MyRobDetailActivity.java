/*
 * Shows the detail of an activity item the user is signed up for, fetched by the actId intent
 * extra. It shows the usage status, a sign-in QR image, the user's contact details, the item text
 * and the seller contact. onCreate sets up the title-bar checkbox and TravelDetailController,
 * starts the request and loads the cover image. MyRobDetailListener receives this activity, and
 * detailResp and bindDetail are package-visible for its result. Checking the title checkbox binds
 * the item into the controller, unchecking reloads it, and the cover button checks the box.
 */
package com.mz.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.kingter.common.utils.AppManager;
import com.lp.net.base.Request;
import com.mz.beans.AgencyInfo;
import com.mz.beans.BaseListInfo;
import com.mz.beans.RobInfo;
import com.mz.beans.RobSignInfo;
import com.mz.bussiness.net.GetEnrolledRobDetailResp;
import com.mz.lib.app.ImageOptions;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.util.AppUtils;
import com.mz.config.UserSession;
import com.mz.tour.R;
import com.mz.ui.TravelDetailController;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyRobDetailActivity extends BaseEnrollActivity {

	GetEnrolledRobDetailResp detailResp;
	private int actId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is added, so this call comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_rob_detail);
		initTitleAndHelper();
		AppManager.getAppManager().addActivity(this);
		// A missing actId becomes 0 and is still sent in the request.
		actId = getIntent().getIntExtra("actId", 0);
		loadRobDetail(actId);
		String imageUrl = getIntent().getStringExtra("imageUrl");
		ImageView iv = (ImageView)findViewById(R.id.iv_photo);
		ImageLoader.getInstance().displayImage(imageUrl, iv, ImageOptions.getInstance().getTravelLineOptions());
		UserSession.getInstance(this).removeNewOptFlags(4);
	}

	private void bindRobInfo(RobInfo rob) {
		TextView tvHeader = (TextView)findViewById(R.id.tv_item1_title);
		tvHeader.setText(R.string.goods_info);

		TextView tvContent = (TextView)findViewById(R.id.tv_title);
		// The shared item layout is reused: its title row is hidden, the item name goes into the
		// time row, and sharing is hidden.
		tvContent.setVisibility(View.GONE);

		TextView tvContentTime = (TextView)findViewById(R.id.tv_time);
		tvContentTime.setText(rob.name);

		View btnShare = findViewById(R.id.btn_share);
		btnShare.setVisibility(View.GONE);
	}

	boolean firstFocus = true;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(firstFocus) {
			firstFocus = false;
			showCancelableLoading();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	final void bindDetail() {
		if(detailResp != null) {
			RobSignInfo signInfo = detailResp.signDetail;
			if(signInfo != null) {
				if(detailResp.actDetail != null) {
					// signId is copied onto actDetail so the item later bound into the controller
					// carries it.
					detailResp.actDetail.signId = signInfo.signId;
				}

				//产品状态
				TextView tvStatus = (TextView)findViewById(R.id.tv_product_status);
				// The status label is shown only once sign info has arrived.
				if (signInfo.isUsed()) {
					tvStatus.setText(R.string.has_used);
				} else {
					tvStatus.setText(R.string.unuse);
				}
				tvStatus.setVisibility(View.VISIBLE);

				//签到码
				ImageView ivQrCode = (ImageView)findViewById(R.id.iv_2code);
				// Without a sign code, the QR view keeps the visibility set in the layout.
				if(!TextUtils.isEmpty(signInfo.signCode)) {
					ivQrCode.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(signInfo.signCode, ivQrCode);
				}

				//用户联系人信息
				TextView tvInfo = (TextView)findViewById(R.id.tv_myinfo_content);
				if(tvInfo != null) {
					// The parent of the text view is the whole contact section, and it is made
					// visible only when sign info exists.
					View myInfoLayout = (View)tvInfo.getParent();
					myInfoLayout.setVisibility(View.VISIBLE);

					String html = "";
					// Each later field starts with <br>, so if signName is empty the text begins
					// with a line break and a phone number alone shows a blank first row.
					if(!TextUtils.isEmpty(signInfo.signName)) {
						html += getString(R.string.contact_man) + ": " + signInfo.signName;
					}
					if(!TextUtils.isEmpty(signInfo.phone)) {
						html += "<br>" + getString(R.string.contact_cell) + ": " + signInfo.phone;
					}
					if(!TextUtils.isEmpty(signInfo.identNumber)) {
						html += "<br>" + getString(R.string.idcard) + ": " + signInfo.identNumber;
					}
					if(!TextUtils.isEmpty(signInfo.address)) {
						html += "<br>" + getString(R.string.post_addr) + ": " + signInfo.address;
					}
					tvInfo.setText(Html.fromHtml(html));
				}

			}
			if(detailResp.actDetail != null) {
				// The cover URL from the intent replaces the one in the response, and actContent
				// is rendered as HTML.
				detailResp.actDetail.imageUrl = getIntent().getStringExtra("imageUrl");
				TextView tvDetail = (TextView)findViewById(R.id.tv_product_content);
				tvDetail.setText(Html.fromHtml(detailResp.actDetail.actContent));

				bindRobInfo(detailResp.actDetail);
			}
			if(detailResp.sellerData != null) {
				AgencyInfo agencyInfo = detailResp.sellerData;
				String agencyHtml = agencyInfo.name + "<br>";
				// The address line is added only when present.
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


	CheckBox checkBox;
	private void initTitleAndHelper() {
		setTitleRes(R.string.rob_detail);
		checkBox = (CheckBox)findViewById(R.id.checkbox_titlebar_right);
		// The listener is attached only if the layout has the title-bar checkbox.
		if(checkBox != null) {
			checkBox.setOnCheckedChangeListener(checkedListener);
		}
		robHelper = new TravelDetailController(this);
		robHelper.setClickListener(new MyRobDetailClickListener(this));

		View btnCancelEnroll = findViewById(R.id.btn_cancel_enroll);
		if (btnCancelEnroll != null) {
			// The cancel-enrollment button is hidden on this screen.
			btnCancelEnroll.setVisibility(View.GONE);
		}
	}

	CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			setCheckedState(isChecked);
		}
	};

	void setCheckedState(boolean checked) {
		// Checking binds actDetail at index 0; if no detail has arrived yet, nothing is bound, but
		// the box stays checked.
		if(checked) {
			if(detailResp != null && detailResp.actDetail != null) {
				selectItem(detailResp.actDetail, 0);
			}
		} else {
			hideHelper();
		}
	}

	private TravelDetailController robHelper;

	private void hideHelper() {
		if(robHelper != null) {
			robHelper.reload();
		}
	}
	private void selectItem(BaseListInfo item, int selectedIndex) {
		if(robHelper != null) {
			robHelper.bindItem(item, selectedIndex);
		}
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
			case R.id.btn_travel_line_list_item_cover:
				// Checking the box fires checkedListener, which does the binding; a box that is
				// already checked is left alone, so nothing is bound again.
				if(!checkBox.isChecked()) {
					checkBox.setChecked(true);
				}
				break;
			case R.id.btn_close:
			    exitApp();
			    break;
			case R.id.btn_contact_agency:
				if (detailResp != null  && detailResp.sellerData != null) {
					AppUtils.dialNumber(this, detailResp.sellerData.contactTel);
				}
				break;
			default:
				// View ids that match no case go to the controller's doClick.
				if(robHelper != null) {
					robHelper.doClick(v);
				}
				break;
		}
		// super.doClick runs after every case, including the handled ones.
		super.doClick(v);
	}

	public void loadRobDetail(int actId) {
		RequestParams params = new RequestParams(this);
		params.add("actId", "" + actId);
		params.add("custId", "" + UserSession.getInstance(getApplicationContext()).getCustId());
		BeanRequest<GetEnrolledRobDetailResp> req = new BeanRequest<GetEnrolledRobDetailResp>(Urls.ACTIVITY_SIGN_DETAIL
				+ params.toString(), "", Request.Method.GET, GetEnrolledRobDetailResp.class, new MyRobDetailListener(this));
		req.execute(this);
	}
}
