/*
 * Logs a user in with a mobile number and an SMS verify code. requestVerifyCode asks for a code,
 * and the time of the last request is kept in UserSession to drive a 120-second countdown on the
 * button. register posts the credentials and device details, and onLoginSuccess stores the
 * customer, finishes the activities tracked by AppManager, opens MainActivity, and updates push
 * user data. The invite code row is hidden once any login has succeeded on this device.
 */
package com.mz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.kingter.common.utils.AppManager;
import com.lp.net.base.Request;
import com.mz.bussiness.net.CustomerLoginResp;
import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.lib.app.CryptoUtils;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.constants.AppConstants;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.lib.util.AppUtils;
import com.mz.lib.util.CodecUtils;
import com.mz.push.MyPushMessageReceiver;
import com.mz.tour.R;

public class LoginActivity extends BaseActivity {

	static final int MSG_COUNTDOWN = 0;
	private static final int COUNTDOWN_SECONDS = 120;
	protected EditText accountInput;
	protected EditText verifyCodeInput;
	private EditText inviteCodeInput;

	private Button getCodeButton;

	private Handler countdownHandler = new LoginHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		accountInput = (EditText) findViewById(R.id.edit_account);
		verifyCodeInput = (EditText) findViewById(R.id.edit_verify_code);
		getCodeButton = (Button) findViewById(R.id.btn_get_password);
		inviteCodeInput = (EditText) findViewById(R.id.edit_invite_code);

		if (UserSession.getInstance(this).hasLoggedInEver()) {
			View view = findViewById(R.id.layout_invite_code);
			if (view != null)
				view.setVisibility(View.GONE);
		}
		updateCountdown();
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_password:
			requestVerifyCode();
			break;
		case R.id.btn_not_receive:
			goToVerifyCodeTip();
			break;
		case R.id.btn_confirm_login:
			register();
			break;
		default:
			break;
		}
	}

	private void goToVerifyCodeTip() {
		startActivity(new Intent(this, VerifyCodeTipActivity.class));
	}

	/**
	 * Requires at least 11 characters. The last four characters are hashed with
	 * CryptoUtils.digest, encoded, and sent with the number, so "12345678901" uses "8901".
	 */
	private void requestVerifyCode() {
		accountInput.setError(null);
		verifyCodeInput.setError(null);
		String mobile = accountInput.getText().toString();
		if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
			AppUtils.showToastById(this, R.string.please_input_cell);
		} else {
			final String checkCode = mobile.substring(mobile.length() - 4,
					mobile.length());
			showLoading();
			RequestParams params = new RequestParams(this);
			params.add("custMobile", mobile);
			params.add("verifyData",
					CodecUtils.encode(CryptoUtils.digest(checkCode.getBytes())));
			BeanRequest<BaseResponse2> request = new BeanRequest<BaseResponse2>(
					Urls.GET_REGIST_VERIFY_CODE + params.toString(),
					"", Request.Method.GET, BaseResponse2.class,
					new LoginVerifyCodeListener(this));
			request.execute(this);
		}
	}

	/**
	 * Checks the account before the code, sets an error and focus on the first field that fails,
	 * and returns true only when both pass. Both values are trimmed here, unlike in register.
	 */
	protected boolean checkInputs() {
		accountInput.setError(null);
		verifyCodeInput.setError(null);
		boolean validInput = false;
		String account = accountInput.getText().toString().trim();
		if (TextUtils.isEmpty(account) || account.length() < 11) {
			accountInput.setError(AppUtils.formatBlackHtml(getString(R.string.please_input)));
			accountInput.requestFocus();
		} else {
			String pwd = verifyCodeInput.getText().toString().trim();
			if (TextUtils.isEmpty(pwd)) {
				verifyCodeInput.setError(AppUtils.formatBlackHtml(getString(R.string.please_input)));
				verifyCodeInput.requestFocus();
			} else {
				validInput = true;
			}
		}
		return validInput;
	}

	protected String getAccount() {
		return accountInput.getText().toString().trim();
	}

	protected String getVerifyCode() {
		return verifyCodeInput.getText().toString().trim();
	}

	/**
	 * Checks the number length and then the code, each failure showing a toast. The request is
	 * sent only when AppHelper.ensureNetwork returns true, and the IMEI goes out both as
	 * terminalIdent and as imei.
	 */
	private void register() {
		String cell = accountInput.getText().toString();
		if (TextUtils.isEmpty(cell) || cell.length() < 11) {
			AppUtils.showToastById(this, R.string.please_comfirm_input_cell);
		} else {
			String verifyCode = verifyCodeInput.getText().toString();
			if (TextUtils.isEmpty(verifyCode)) {
				AppUtils.showToastById(this, R.string.please_input_verify_code);
			} else {
				if (AppHelper.ensureNetwork(this)) {
					String inviteCode = inviteCodeInput.getText().toString()
							.trim();
					AppUtils.hideKeyboard(this,
							accountInput.getWindowToken());
					showLoading();
					RequestParams params = new RequestParams(this);
					params.add("fileData", null);
					params.add("fileType", null);
					params.add("custMobile", cell);
					params.add("custPasswd", null);
					params.add("verifyCode", verifyCode);
					params.add("systemType", "android");
					params.add("systemVersion", AppConstants.OS_VERSION);
					params.add("clientVersion",
							AppConstants.getVersionName(this));
					params.add("terminalType", AppConstants.DEVICE_MODEL);
					String imei = UserSession.getInstance(this).getImei(
							LoginActivity.this);
					params.add("terminalIdent", imei);
					params.add("imei", imei);
					params.add("inviteCode", inviteCode);
					BeanRequest<CustomerLoginResp> reqLogin = new BeanRequest<CustomerLoginResp>(
							Urls.REGIST, params.toString(),
							Request.Method.POST, CustomerLoginResp.class,
							new CustomerLoginListener(this));
					reqLogin.execute(this);
				}
			}
		}
	}

	void onLoginSuccess(CustomerLoginResp result) {
		// Copies the top-level token into customInfo before storing, so the saved customer record
		// carries it.
		result.customInfo.customToken = result.customToken;
		UserSession.getInstance(this).setLoggedInEver(true);
		UserSession.getInstance(this).setCustomerInfo(result.customInfo);
		UserSession.getInstance(this).commitEdits();
		// This activity registered itself with AppManager in onCreate, so it is among those
		// finished before MainActivity starts.
		AppManager.getAppManager().finishAllActivity();
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		MyPushMessageReceiver.updateBdUserData(this, UserSession
				.getInstance(this).getBaiduUserId(), UserSession.getInstance(
				this).getBaiduChannelId());
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * diff is the whole seconds since the last code request. Below 120 the button is disabled and
	 * shows the time left, so diff 30 shows 90 plus the unit, and MSG_COUNTDOWN is posted to
	 * countdownHandler 1000 ms later. A negative diff also counts as inside the window.
	 */
	final void updateCountdown() {
		int diff = (int) ((System.currentTimeMillis() - UserSession
				.getInstance(this).getLastGetPasswTime()) / 1000L);
		if (diff < COUNTDOWN_SECONDS) {
			getCodeButton.setEnabled(false);
			String unit = getString(R.string.second);
			getCodeButton.setText((COUNTDOWN_SECONDS - diff) + unit);
			countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
		} else {
			getCodeButton.setEnabled(true);
			getCodeButton.setText(R.string.get_verify_code);
		}
	}

	/**
	 * Records the current time as the last request and saves it, so updateCountdown sees a diff of
	 * 0 and starts at 120 seconds, even if the activity is recreated.
	 */
	final void onVerifyCodeSent() {
		UserSession.getInstance(this).setLastGetPasswTime(System.currentTimeMillis());
		UserSession.getInstance(null).commitEdits();
		updateCountdown();
		AppHelper.showToast(this, R.string.getverifycode_success);
	}
}
