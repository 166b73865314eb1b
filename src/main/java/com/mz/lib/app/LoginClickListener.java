package com.mz.lib.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mz.ui.activity.LoginActivity;

/**
 * The login tip's confirm button: opens the login screen.
 */
final class LoginClickListener implements View.OnClickListener {
	final Activity activity;
	LoginClickListener(Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
