/*
 * When the travel detail's login popup closes, the controller forgets it only if the session now
 * has a customer mobile; with none, the popup object is kept.
 */
package com.mz.ui;

import android.text.TextUtils;
import android.widget.PopupWindow;

import com.mz.config.UserSession;

class TravelDetailLoginDismissListener implements PopupWindow.OnDismissListener
{
	final TravelDetailController controller;

	TravelDetailLoginDismissListener(TravelDetailController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onDismiss()
	{
		// A null or empty mobile both fail this test, so loginDialog stays set.
		if (!TextUtils.isEmpty(UserSession.getInstance(controller.getActivity()).getCustMobile()))
		{
			// 手机号码已绑定，可用
			controller.loginDialog = null;
		}
	}
}
