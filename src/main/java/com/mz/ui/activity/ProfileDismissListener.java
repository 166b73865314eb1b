/*
 * When the popup this listener watches is dismissed, the profile view is updated only if the
 * session now holds a non-empty customer mobile. Otherwise bindMobilePopup keeps its reference and
 * nothing changes.
 */
package com.mz.ui.activity;

import android.text.TextUtils;
import android.widget.PopupWindow;

import com.mz.config.UserSession;

class ProfileDismissListener implements PopupWindow.OnDismissListener {

	final ProfileActivity activity;

	ProfileDismissListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		String mobile = UserSession.getInstance(activity).getCustMobile();
		if (!TextUtils.isEmpty(mobile)) {
			activity.bindMobilePopup = null;
			activity.updateProfileView();
		}
	}
}
