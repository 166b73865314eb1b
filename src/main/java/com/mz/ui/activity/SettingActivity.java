package com.mz.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kingter.common.utils.AppManager;
import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.lib.app.UpdateManager;
import com.mz.lib.constants.AppConstants;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.tour.R;

/**
 * Settings: the cache size and clearing it, the version, about, feedback, the update check and
 * logout.
 */
public class SettingActivity extends BaseActivity {

	TextView cacheSizeView;
	/**
	 * The cache task running, if any; each task clears it when it is done, so only one runs at a
	 * time.
	 */
	AsyncTask<Void, Void, Long> cacheTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setTitleRes(R.string.setting);
		cacheSizeView = (TextView) findViewById(R.id.tv_cache_size);
		((TextView) findViewById(R.id.tv_version)).setText(AppConstants.getVersionName(this));
		updateLogoutButton();
		AppManager.getAppManager().addActivity(this);

		cacheTask = new CacheSizeTask(this);
		cacheTask.execute();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	private void updateLogoutButton() {
		boolean loggedIn = UserSession.getInstance(this).isLoggedIn();
		findViewById(R.id.btn_logout).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.btn_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.btn_clear_cache:
			clearCache();
			break;
		case R.id.btn_sys_update:
			new UpdateManager().checkUpdate(this, false);
			break;
		case R.id.btn_logout:
			logout();
			break;
		default:
			break;
		}
	}

	private void clearCache() {
		if (cacheTask == null) {
			showLoading();
			cacheTask = new ClearCacheTask(this);
			cacheTask.execute();
		}
	}

	private void logout() {
		UserSession.getInstance(this).clearCustomer();
		UserSession.getInstance(this).commitEdits();
		// The login-changed command makes the main screen reload the portrait for the logged-out state.
		AppHelper.sendCommandBroadcast(getApplicationContext(), com.mz.config.AppConstants.CMD_LOGIN_CHANGED, null);
		updateLogoutButton();
	}
}
