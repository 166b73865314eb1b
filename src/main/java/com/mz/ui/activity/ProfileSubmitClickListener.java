package com.mz.ui.activity;

import android.view.View;

class ProfileRefreshClickListener implements View.OnClickListener {
	final ProfileActivity activity;

	ProfileRefreshClickListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.refreshProfile();
	}
}
