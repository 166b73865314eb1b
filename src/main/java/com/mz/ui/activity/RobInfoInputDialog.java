/*
 * Popup that collects the sign-up details a RobInfo asks for and posts them to the activity sign
 * endpoint. The constructor inflates the views and shows only the name, ID card and address rows
 * the RobInfo requires. show centres the popup, schedules a keyboard toggle through
 * RobInfoDialogHandler and requests an image verify code, whose reply goes to
 * RobInfoVerifyCodeListener. The submit button checks the required fields and sends them with the
 * verify code and signing fields; RobInfoSubmitListener handles the reply, closing the popup on
 * success.
 */
package com.mz.ui.activity;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lp.net.base.Request;
import com.mz.beans.RobInfo;
import com.mz.bussiness.net.GetImageVerifyCodeResp;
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

import java.security.SecureRandom;

public class RobInfoInputDialog extends BasePopupWindow {
	final private static int STATE_IDLE = 0;
	/**
	 * Package-visible so that RobInfoDialogHandler can match it in its switch.
	 */
	final static int MSG_TOGGLE_KEYBOARD = 1;
	private TextView tipText;
	private EditText nameEdit, idCardEdit, addrEdit, verifyCodeEdit;
	/**
	 * Created during field initialization, before the constructor body runs, so the Handler binds
	 * to the looper of the thread that builds the dialog.
	 */
	private Handler handler = new RobInfoDialogHandler(this);
	ImageButton verifyButton;
	View verifyProgress;
	/**
	 * Set once in the constructor. Submit reads its id and its need flags.
	 */
	private final RobInfo robInfo;

	public RobInfoInputDialog(Activity context, RobInfo info) {
		super(context);
		this.robInfo = info;
		// initViews must run before bindFieldVisibility, which dereferences the EditText fields
		// assigned there.
		initViews(context);

		bindFieldVisibility(info);
	}

	protected void initViews(Activity context) {
		View view = inflateView(R.layout.window_rob_info_input,
				R.style.PopupAnimation_input_dialog,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside touches do not dismiss the popup; only the cancel button or a successful submit
		// closes it.
		setOutsideTouchable(false);
		tipText = (TextView) view.findViewById(R.id.tv_bind_tip);
		nameEdit = (EditText) view.findViewById(R.id.edit_name);
		idCardEdit = (EditText) view.findViewById(R.id.edit_icard);
		addrEdit = (EditText) view.findViewById(R.id.edit_addr);
		verifyCodeEdit = (EditText) view.findViewById(R.id.edit_verifycode);
		verifyButton = (ImageButton) view.findViewById(R.id.btn_verifycode);
		verifyProgress = view.findViewById(R.id.pbar_verifycode);
	}

	public RobInfo getRobInfo() {
		return robInfo;
	}

	/**
	 * A field is hidden by hiding its parent view, so anything grouped with the EditText goes too.
	 * GONE also frees the row's layout space.
	 */
	private void bindFieldVisibility(RobInfo info) {
		((View) nameEdit.getParent())
				.setVisibility(info.isNeedName() ? View.VISIBLE : View.GONE);
		((View) idCardEdit.getParent())
				.setVisibility(
						info.isNeedIdCard() ? View.VISIBLE : View.GONE);
		((View) addrEdit.getParent())
				.setVisibility(info.isNeedAddr() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				// Without a robInfo there is no activity id, so the submit click does nothing.
				if (robInfo != null) {
					submitSignUp(robInfo.id);
				}
				break;
			case R.id.btn_verifycode:
				loadVerifyCode();
				break;
			case R.id.btn_cancel:
				dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * Required fields are trimmed and checked in the order name, ID card, address; the first empty
	 * one shows its toast and stops the submit. Fields not required are sent as empty strings. The
	 * verify code is only trimmed and is sent even when empty.
	 */
	private void submitSignUp(int actId) {
		final String name;
		if (robInfo.isNeedName()) {
			name = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				AppUtils.showToastById(getActivity(), R.string.please_input_name);
				return;
			}
		} else {
			name = "";
		}
		final String idCard;
		if (robInfo.isNeedIdCard()) {
			idCard = idCardEdit.getText().toString().trim();
			if (TextUtils.isEmpty(idCard)) {
				AppUtils.showToastById(getActivity(), R.string.please_input_idcard);
				return;
			}
		} else {
			idCard = "";
		}
		final String addr;
		if (robInfo.isNeedAddr()) {
			addr = addrEdit.getText().toString().trim();
			if (TextUtils.isEmpty(addr)) {
				AppUtils.showToastById(getActivity(), R.string.please_input_postaddr);
				return;
			}
		} else {
			addr = "";
		}
		final String verifyCode = verifyCodeEdit.getText().toString().trim();
		// 检查网络并提交
		if (AppHelper.ensureNetwork(getActivity())) {
			// The name field's window token is used to hide the keyboard; all fields of this popup
			// share one window.
			AppUtils.hideKeyboard(getActivity(), nameEdit.getWindowToken());
			showLoading();
			RequestParams reqParams = new RequestParams(getActivity());
			// Prefixing with an empty string turns each value into a String, so the numeric ids
			// are sent as decimal text.
			reqParams.add("custId", ""
					+ UserSession.getInstance(getActivity()).getCustId());
			reqParams.add("actId", "" + actId);
			// signNum is fixed at one sign-up per submit.
			reqParams.add("signNum", "1");
			reqParams.add("phone", UserSession.getInstance(getActivity()).getCustMobile());
			reqParams.add("signName", "" + name);
			reqParams.add("identNumber", "" + idCard);
			reqParams.add("address", "" + addr);
			reqParams.add("imageCode", "" + verifyCode);

			// time, nonce and token each go in as their own fields, and requestSign is built from
			// the same three strings joined as time + token + nonce. Changing the order or any one
			// field changes the sign. SecureRandom.nextInt can be negative, so the nonce may start
			// with a minus sign.
			String time = "" + System.currentTimeMillis();
			String nonce = "" + new SecureRandom().nextInt();
			String token = UserSession.getInstance(getActivity()).getCustomToken();
			reqParams.add("requestTime", time);
			reqParams.add("requestNonce", nonce);
			reqParams.add("customToken", token);
			reqParams.add("requestSign",
					"" + CodecUtils.toHexString(time + token + nonce));
			// The reply is parsed as BaseResponse2 and handed to RobInfoSubmitListener, which
			// dismisses the waiting popup and, on success, closes this dialog and runs its
			// callback.
			BeanRequest<BaseResponse2> request = new BeanRequest<BaseResponse2>(
					Urls.ACTIVITY_SIGN, reqParams.toString(), Request.Method.POST,
					BaseResponse2.class, new RobInfoSubmitListener(this));
			request.execute(getActivity());
		}
	}

	public void show() {
		showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER,
				0, 0);
		// The 100 ms delay lets the popup be placed on screen before the keyboard toggle runs on
		// the handler.
		handler.sendEmptyMessageDelayed(MSG_TOGGLE_KEYBOARD, 100);
		loadVerifyCode();
	}

	/**
	 * Called from show and from the verify button. Each call switches the button to its
	 * downloading icon and shows the progress view before a new image code is requested.
	 */
	private void loadVerifyCode() {
		verifyButton
				.setBackgroundResource(R.drawable.icon_get_verify_code_downloading);
		verifyProgress.setVisibility(View.VISIBLE);

		// One timestamp is used both as the verifyValue field and, for longer numbers, inside the
		// hashed string, so the two always match.
		long verifyValue = System.currentTimeMillis();
		String phone = UserSession.getInstance(getActivity()).getCustMobile();
		// Longer numbers are reduced to their last four digits plus the timestamp
		if (phone != null && phone.length() > 4) {
			// For a mobile ending in 4567 and a verifyValue of 1234, the hashed string is
			// "45671234". A number of four characters or fewer is hashed alone, without the
			// timestamp.
			phone = phone.substring(phone.length() - 4) + verifyValue;
		}

		// getBytes uses the platform default charset; the digest bytes are then hex-encoded into
		// verifyData.
		byte[] bytes = phone.getBytes();
		String verifyDataString = CodecUtils.toHexString(CryptoUtils
				.digest(bytes));

		RequestParams reqParams = new RequestParams(getActivity());
		reqParams.add("custId",
				"" + UserSession.getInstance(getActivity()).getCustId());
		reqParams.add("verifyValue", verifyValue + "");
		reqParams.add("verifyData", verifyDataString);
		BeanRequest<GetImageVerifyCodeResp> request = new BeanRequest<GetImageVerifyCodeResp>(
				Urls.ACTIVITY_IMAGE, reqParams.toString(), Request.Method.POST,
				GetImageVerifyCodeResp.class, new RobInfoVerifyCodeListener(this));
		request.execute(getActivity());
	}

	/**
	 * Replaces the text of the tip line at the top of the popup.
	 */
	public void setTipText(String verifyTip) {
		tipText.setText(verifyTip);
	}
}
