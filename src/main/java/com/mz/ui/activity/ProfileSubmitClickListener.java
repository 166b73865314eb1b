/*
 * Hands a click on the view it is set on to the profile activity's submitProfile method.
 */
package com.mz.ui.activity;

import android.view.View;

class ProfileSubmitClickListener implements View.OnClickListener {
	final ProfileActivity activity;

	ProfileSubmitClickListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.submitProfile();
	}
}
