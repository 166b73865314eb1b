package com.mz.ui.activity;

import android.os.Bundle;

import com.kingter.common.utils.AppManager;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.tour.R;

/**
 * What to do when the verify code does not arrive; reached from the login screen and the bind
 * popup. The tip itself is the layout's text.
 */
public class VerifyCodeTipActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verifycode_tip);
		setTitleRes(R.string.not_receive);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}
}
