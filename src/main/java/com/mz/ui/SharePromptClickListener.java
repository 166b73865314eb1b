/*
 * Handles the share button of the first-time prompt dialog from LineShareParamsListener. It shares
 * over WeChat with the parameters that listener cached on the controller.
 */
package com.mz.ui;

import android.view.View;

class SharePromptClickListener implements View.OnClickListener
{
	final LineShareParamsListener parent;

	SharePromptClickListener(LineShareParamsListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void onClick(View v)
	{
		// 分享
		parent.controller.shareHelper
				.shareWeixinWithResp(parent.controller.getActivity(), parent.controller.shareParams);
	}
}
