/*
 * Loads the current customer's invite code with a GET request and lets the user share it to WeChat
 * through ShareHelper. onCreate starts the request with MyInviteCodeListener, which receives this
 * activity; inviteResp and showInviteCode are package-visible members that the result can fill. A
 * cancelable loading indicator appears the first time the window gains focus. The share button
 * does nothing until inviteResp is set.
 */
package com.mz.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kingter.common.utils.AppManager;
import com.lp.net.base.Request;
import com.mz.bussiness.net.GetMyInviteCodeResp;
import com.mz.bussiness.net.GetShareParamsResp;
import com.mz.lib.app.ShareHelper;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.config.UserSession;
import com.mz.tour.R;

/**
 * 功能描述：我的邀请码
 */
public class MyInviteCodeActivity extends BaseActivity {

	GetMyInviteCodeResp inviteResp;
	private ShareHelper shareHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invite_code);
		setTitleRes(R.string.my_invite_code);
		loadInviteCode();
		AppManager.getAppManager().addActivity(this);

		// Launchers can pass hideCloseBtn as true to remove the close row; hideCloseLayout checks
		// for null because the layout may not contain that row.
		boolean hideCloseBtn = getIntent().getBooleanExtra("hideCloseBtn", false);
		if (hideCloseBtn) {
			hideCloseLayout();
		}

	}

	private void hideCloseLayout() {
		View closeLayout = findViewById(R.id.layout_close);
		if (closeLayout != null) {
			closeLayout.setVisibility(View.GONE);
		}
	}

	boolean firstFocus = true;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only the first focus change shows the loading indicator; later focus changes just reach
		// super.
		if(firstFocus) {
			firstFocus = false;
			showCancelableLoading();
		}
		super.onWindowFocusChanged(hasFocus);
	}
	void showInviteCode(String text) {
		// Null or empty text leaves the current content untouched.
		if (!TextUtils.isEmpty(text)) {
			// Newlines become <br> because Html.fromHtml treats a plain newline as whitespace, so
			// "A\nB" would otherwise show as "A B".
			String replaceText = text.replaceAll("\n", "<br>");
			TextView tv = (TextView)findViewById(R.id.tv_my_invite_code);
			tv.setText(Html.fromHtml(replaceText));
		}
	}
	public void loadInviteCode() {
		RequestParams params = new RequestParams(this);
		params.add("custId", "" + UserSession.getInstance(this).getCustId());
		params.add("InviteType", "1");
		BeanRequest<GetMyInviteCodeResp> req = new BeanRequest<GetMyInviteCodeResp>(Urls.INVITE_CODE + params.toString(), "", Request.Method.GET,
				GetMyInviteCodeResp.class, new MyInviteCodeListener(this));
		// The request runs with the application context, not the activity.
		req.execute(getApplicationContext());
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
			case R.id.btn_share_invite_code:
				if (inviteResp != null) {
					// The helper is created on the first share and reused afterwards.
					if(shareHelper == null) {
						shareHelper = new ShareHelper(this, false);
					}
					GetShareParamsResp shareParams = new GetShareParamsResp();
					shareParams.forwardTitle = inviteResp.inviteTitle;
					shareParams.forwardContent = inviteResp.forwardContent;
					shareParams.forwardUrl = inviteResp.inviteUrl;

					// Missing fields fall back to local text: a null title becomes the invite-code
					// label followed by inviteResp.inviteCode.
					if (shareParams.forwardTitle == null) {
						shareParams.forwardTitle = getString(R.string.my_invite_code) + inviteResp.inviteCode;
					}

					if (shareParams.forwardContent == null) {
						shareParams.forwardContent = getString(R.string.share_to_my_friend);
					}

					shareHelper.shareWeixinWithResp(this, shareParams);
				}
				break;
			case R.id.btn_close:
				exitApp();
				break;
			default:
				// Clicks not handled here go to the base class.
				super.doClick(v);
				break;
		}
	}

	@Override
	public void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}
}
