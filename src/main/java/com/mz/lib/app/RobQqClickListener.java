/*
 * QQ share button handler for the rob-success sheet: keeps the popup, share helper, activity and
 * parameters given at construction, and on click dismisses the sheet, which also closes the mask,
 * before asking the helper to share with SHARE_MEDIA.QQ.
 */
package com.mz.lib.app;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.mz.bussiness.net.GetShareParamsResp;
import com.umeng.socialize.bean.SHARE_MEDIA;

final class RobQqClickListener implements View.OnClickListener {
	final PopupWindow window;
	final ShareHelper shareAction;
	final Activity activity;
	final GetShareParamsResp params;
	RobQqClickListener(PopupWindow window, ShareHelper shareAction, Activity act, GetShareParamsResp params) {
		this.window = window;
		this.shareAction = shareAction;
		this.activity= act;
		this.params = params;
	}
	@Override
	public void onClick(View v) {
		window.dismiss();
		shareAction.shareWithMedia(activity, params, SHARE_MEDIA.QQ);
	}
}
