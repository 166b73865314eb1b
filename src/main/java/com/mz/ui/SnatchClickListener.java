/*
 * Opens SnatchActivity from a row's snatch button when the user session is logged in, and
 * otherwise shows a login prompt.
 */
package com.mz.ui;

import android.content.Intent;
import android.view.View;

import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.ui.activity.SnatchActivity;

class SnatchClickListener implements View.OnClickListener {
	
	final TravelListAdapter adapter;
	
	SnatchClickListener(TravelListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {

		if(UserSession.getInstance(adapter.context).isLoggedIn()) {
			Intent intent = new Intent(adapter.context, SnatchActivity.class);
			adapter.context.startActivity(intent);
		}else {
			// Requires the adapter's context to be a BaseActivity; any other context makes this
			// cast throw.
			AppHelper.showLoginTip((BaseActivity)adapter.context);			
		}	
	}
}
