/*
 * All state goes through UserSession. updateProfileView copies the stored customer into the views.
 * submitProfile posts the edited fields, and ProfileUpdateListener returns the answer to
 * onProfileUpdated, which stores the customer and redraws. The bind popup is created on first use,
 * onDestroy dismisses it if it is showing, and doClick passes clicks it does not handle on to the
 * popup.
 */
package com.mz.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kingter.common.utils.AppManager;
import com.lp.net.base.Request;
import com.mz.beans.CustomerInfo;
import com.mz.bussiness.net.CustomerLoginResp;
import com.mz.config.AppConstants;
import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.lib.app.ImageOptions;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.lib.util.AppUtils;
import com.mz.tour.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The logged-in customer's profile: shown from the session, edited and sent with customUpdate.do,
 * the mobile bound through BindMobilePopup when there is none, and logout.
 */
public class ProfileActivity extends BaseActivity {

	/**
	 * Null until the first bind request. It is package-visible so the dismiss listener can reach
	 * it.
	 */
	BindMobilePopup bindMobilePopup;

	private ImageView portraitView;
	private TextView nicknameView;
	private TextView mobileView;
	private EditText nameEdit;
	private RadioGroup sexGroup;
	private EditText idcardEdit;
	private EditText addrEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		setTitleRes(R.string.profile);
		// initViews must run first because updateProfileView writes into the view fields it sets.
		initViews();
		updateProfileView();
		AppManager.getAppManager().addActivity(this);
	}

	private void initViews() {
		portraitView = (ImageView) findViewById(R.id.iv_head);
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		mobileView = (TextView) findViewById(R.id.tv_phone);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		sexGroup = (RadioGroup) findViewById(R.id.tab_sex);
		idcardEdit = (EditText) findViewById(R.id.edit_icard);
		addrEdit = (EditText) findViewById(R.id.edit_addr);
		findViewById(R.id.btn_submit).setOnClickListener(new ProfileSubmitClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// A popup still showing is dismissed so it is not left on a window that is going away.
		if (bindMobilePopup != null && bindMobilePopup.isShowing()) {
			bindMobilePopup.dismiss();
		}
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Shows the session's customer. An unbound mobile reads "click to bind".
	 */
	final void updateProfileView() {
		CustomerInfo customer = UserSession.getInstance(this).getCustomerInfo();
		if (customer == null) {
			// With no stored customer, the views keep their layout defaults.
			return;
		}
		if (!TextUtils.isEmpty(customer.portraitUrl)) {
			ImageLoader.getInstance().displayImage(customer.portraitUrl, portraitView, ImageOptions.createLogoOptions());
		} else {
			// The bundled logo stands in when there is no portrait URL.
			portraitView.setImageResource(R.drawable.logo);
		}
		nicknameView.setText(TextUtils.isEmpty(customer.nickName) ? "" : customer.nickName);
		if (TextUtils.isEmpty(customer.custMobile)) {
			mobileView.setText(R.string.click_bind);
		} else {
			mobileView.setText(customer.custMobile);
		}
		// A null value from the customer leaves these fields empty.
		nameEdit.setText(customer.custName);
		if (customer.custSex == CustomerInfo.SEX_MAIL) {
			sexGroup.check(R.id.tab0);
		} else if (customer.custSex == CustomerInfo.SEX_FEMAIL) {
			sexGroup.check(R.id.tab1);
		} else {
			// Any sex value other than the two constants clears both choices.
			sexGroup.clearCheck();
		}
		idcardEdit.setText(customer.identNumber);
		addrEdit.setText(customer.addr);
	}

	/**
	 * Sends the edited fields to customUpdate.do; the answer comes back to onProfileUpdated.
	 */
	final void submitProfile() {
		// The keyboard is hidden even when the network check below fails.
		AppUtils.hideKeyboard(getApplicationContext(), nameEdit.getWindowToken());
		// Returning before showLoading means no loading indicator is left up when the network is
		// down.
		if (!AppHelper.ensureNetwork(this)) {
			return;
		}
		// With neither tab checked, custSex is sent as 0.
		int sex = 0;
		if (sexGroup.getCheckedRadioButtonId() == R.id.tab0) {
			sex = CustomerInfo.SEX_MAIL;
		} else if (sexGroup.getCheckedRadioButtonId() == R.id.tab1) {
			sex = CustomerInfo.SEX_FEMAIL;
		}
		showLoading();
		RequestParams params = new RequestParams(this);
		params.add("custId", "" + UserSession.getInstance(this).getCustId());
		params.add("custName", nameEdit.getText().toString().trim());
		params.add("custSex", "" + sex);
		params.add("identNumber", idcardEdit.getText().toString().trim());
		params.add("addr", addrEdit.getText().toString().trim());
		// Unlike the list requests, the parameters travel as a POST body, not in the URL.
		BeanRequest<CustomerLoginResp> req = new BeanRequest<CustomerLoginResp>(Urls.UPDATE_CUSTOMER, params.toString(), Request.Method.POST,
				CustomerLoginResp.class, new ProfileUpdateListener(this));
		req.execute(this);
	}

	/**
	 * Keeps the customer the backend answered, with the session's token, and shows it.
	 */
	final void onProfileUpdated(CustomerLoginResp resp) {
		CustomerInfo customer = resp.customInfo;
		if (customer != null) {
			// The session's token is copied onto the returned customer before it replaces the
			// stored one, so the token survives the replacement.
			customer.customToken = UserSession.getInstance(this).getCustomToken();
			UserSession.getInstance(this).setCustomerInfo(customer);
			// commitEdits saves the change; setCustomerInfo alone only stages it.
			UserSession.getInstance(this).commitEdits();
		}
		// The view is redrawn even when the answer has no customer, which shows the session
		// unchanged.
		updateProfileView();
		AppHelper.showToast(this, R.string.modify_success);
	}

	private void showBindMobile() {
		if (bindMobilePopup == null) {
			bindMobilePopup = new BindMobilePopup(this);
			// Dropped by the dismiss listener once a mobile is bound; kept for another try
			// otherwise.
			bindMobilePopup.setOnDismissListener(new ProfileDismissListener(this));
		}
		// showPopup runs on every request, reusing the kept popup.
		bindMobilePopup.showPopup();
	}

	private void logout() {
		UserSession.getInstance(this).clearCustomer();
		// The cleared session is committed before the broadcast, so receivers read the logged-out
		// state.
		UserSession.getInstance(this).commitEdits();
		// The login-changed command makes the main screen reload the portrait for the logged-out state.
		AppHelper.sendCommandBroadcast(getApplicationContext(), AppConstants.CMD_LOGIN_CHANGED, null);
		finish();
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone:
			// A tap on an existing mobile does nothing; only an empty one opens binding.
			if (TextUtils.isEmpty(UserSession.getInstance(this).getCustMobile())) {
				showBindMobile();
			}
			break;
		case R.id.btn_logout:
			logout();
			break;
		case R.id.btn_close:
			exitApp();
			break;
		default:
			// The bind popup's buttons call doClick on this activity.
			if (bindMobilePopup != null && bindMobilePopup.isShowing()) {
				bindMobilePopup.doClick(v);
			}
			break;
		}
	}
}
