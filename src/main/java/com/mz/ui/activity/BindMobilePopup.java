/*
 * Popup where the user enters a mobile number, asks for a verification code, and submits the
 * number and code to bind them to the current customer. Code requests go out as GET and are
 * handled by BindMobileVerifyCodeListener. Binds go out as POST and are handled by
 * BindMobileListener. The time of the last code request is kept in UserSession.
 * refreshGetCodeButton reads it at construction and then once a second through BindPopupHandler,
 * so a running countdown carries over into a new popup instance.
 */
package com.mz.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lp.net.base.Request;
import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.lib.app.CryptoUtils;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BasePopupWindow;
import com.mz.lib.util.AppUtils;
import com.mz.lib.util.CodecUtils;
import com.mz.tour.R;

public class BindMobilePopup extends BasePopupWindow {

	protected EditText accountEdit;
	protected EditText verifyCodeEdit;
	private Button getCodeButton;
	private TextView tipText;

	/**
	 * Brings delayed countdown ticks and the keyboard toggle back to this popup on the thread that
	 * created it.
	 */
	private Handler handler = new BindPopupHandler(this);

	static final int MSG_COUNTDOWN = 0;
	static final int MSG_TOGGLE_KEYBOARD = 1;

	/**
	 * Two minutes: a new code can be requested only once this many seconds have passed since the
	 * stored request time.
	 */
	private static final int COUNTDOWN_SECONDS = 60 * 2;

	public BindMobilePopup(Activity activity) {
		super(activity);
		initView(activity);
		// Runs after initView because it needs getCodeButton, and resumes the countdown if a code
		// was requested recently.
		refreshGetCodeButton();
	}

	protected void initView(Activity activity) {
		final View contentView = inflateView(R.layout.window_bind, R.style.PopupAnimation_input_dialog,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(false);
		accountEdit = (EditText) contentView.findViewById(R.id.edit_account);
		verifyCodeEdit = (EditText) contentView.findViewById(R.id.edit_verify_code);
		getCodeButton = (Button) contentView.findViewById(R.id.btn_get_password);
		tipText = (TextView) contentView.findViewById(R.id.tv_bind_tip);
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_password:
			requestVerifyCode();
			break;
		case R.id.btn_not_receive:
			openVerifyCodeTip();
			break;
		case R.id.btn_submit_bind:
			submitBind();
			break;
		case R.id.btn_cancel_bind:
			dismiss();
			break;
		}
	}

	private void openVerifyCodeTip() {
		final Intent i = new Intent(getActivity(), VerifyCodeTipActivity.class);
		getActivity().startActivity(i);
	}

	private void requestVerifyCode() {
		String account = accountEdit.getText().toString();
		// Only input of at least 11 characters is sent; shorter input just shows a toast and makes
		// no request.
		if (!TextUtils.isEmpty(account) && account.length() >= 11) {
			showLoading();

			final RequestParams p = new RequestParams(getActivity());
			p.add("custMobile", account);
			// The last four characters of the number are encrypted and encoded into verifyData;
			// the length check above keeps this substring in range.
			String password = account.substring(account.length() - 4, account.length());
			byte[] passwd = CryptoUtils.encrypt(password.getBytes());

			p.add("verifyData", CodecUtils.encodeToString(passwd));
			// For this GET the parameters go in the URL query, so the body is empty.
			BeanRequest<BaseResponse2> r = new BeanRequest<BaseResponse2>(Urls.GET_REGIST_VERIFY_CODE + p.toString(), "", Request.Method.GET,
					BaseResponse2.class, new BindMobileVerifyCodeListener(this));
			r.execute(getActivity());
		} else {
			AppUtils.showToastById(getActivity(), R.string.please_input_cell);
		}
	}

	/**
	 * Clears earlier errors, then checks the account first and checks the code only when the
	 * account passes, so at most one field shows an error and takes focus. Returns true only when
	 * the trimmed account has at least 11 characters and the trimmed code is not empty.
	 */
	protected boolean validateInput() {
		boolean result = false;
		// Reset errors.
		accountEdit.setError(null);
		verifyCodeEdit.setError(null);

		String account = accountEdit.getText().toString().trim();
		// Check for a valid cell.
		if (TextUtils.isEmpty(account) || account.length() < 11) {
			accountEdit.setError(AppUtils.formatBlackHtml(getActivity().getString(R.string.please_input)));
			accountEdit.requestFocus();
		} else {
			String password = verifyCodeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				verifyCodeEdit.setError(AppUtils.formatBlackHtml(getActivity().getString(R.string.please_input)));
				verifyCodeEdit.requestFocus();
			} else {
				result = true;
			}
		}
		return result;
	}

	protected String getAccount() {
		return accountEdit.getText().toString().trim();
	}

	protected String getVerifyCode() {
		return verifyCodeEdit.getText().toString().trim();
	}

	private void submitBind() {
		String account = accountEdit.getText().toString();
		// Nothing is sent unless the number has at least 11 characters, a code is entered and
		// AppHelper.ensureNetwork passes; each failed check shows its own toast.
		if (TextUtils.isEmpty(account) || account.length() < 11) {
			AppUtils.showToastById(getActivity(), R.string.please_comfirm_input_cell);
		} else {
			String verifyCode = verifyCodeEdit.getText().toString();
			if (TextUtils.isEmpty(verifyCode)) {
				AppUtils.showToastById(getActivity(), R.string.please_input_verify_code);
			} else if (AppHelper.ensureNetwork(getActivity())) {
				AppUtils.hideKeyboard(getActivity(), accountEdit.getWindowToken());
				showLoading();
				final RequestParams p = new RequestParams(getActivity());
				p.add("custId", UserSession.getInstance(getActivity()).getCustId() + "");
				p.add("custMobile", account);
				p.add("verifyCode", verifyCode);

				// The number goes to the listener so it can be written into the session after a
				// successful bind.
				final BeanRequest<BaseResponse2> r = new BeanRequest<BaseResponse2>(Urls.BIND_MOBILE, p.toString(), Request.Method.POST,
						BaseResponse2.class, new BindMobileListener(this, account));
				r.execute(getActivity());
			}
		}
	}

	/**
	 * Example: a code requested 45 s ago gives timeDiff 45, so the button is disabled, shows 75
	 * followed by the seconds label, and another tick is queued for one second later. Once 120 s
	 * have passed, the button is enabled again and no further tick is queued.
	 */
	final void refreshGetCodeButton() {
		long lastGetPasswTime = UserSession.getInstance(getActivity()).getLastGetPasswTime();
		int timeDiff = (int) ((System.currentTimeMillis() - lastGetPasswTime) / 1000);
		if (timeDiff < COUNTDOWN_SECONDS) {
			getCodeButton.setEnabled(false);
			final String second = getActivity().getString(R.string.second);
			getCodeButton.setText((COUNTDOWN_SECONDS - timeDiff) + second);
			handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
		} else {
			getCodeButton.setEnabled(true);
			getCodeButton.setText(R.string.get_verify_code);
		}
	}

	/**
	 * The current time is stored and committed before the refresh, so the countdown starts at the
	 * full 120 seconds.
	 */
	final void onVerifyCodeSent() {
		UserSession.getInstance(getActivity()).setLastGetPasswTime(System.currentTimeMillis());
		UserSession.getInstance(getActivity()).commitEdits();
		refreshGetCodeButton();
		AppHelper.showToast(getActivity(), R.string.getverifycode_success);
	}

	public void showPopup() {
		showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		// The keyboard is toggled 100 ms later, after the popup has been placed.
		handler.sendEmptyMessageDelayed(MSG_TOGGLE_KEYBOARD, 100);
	}

	public void setTipText(String tip) {
		tipText.setText(tip);
	}
}
