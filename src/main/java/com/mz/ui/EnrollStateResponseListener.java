/*
 * Applies a fetched enroll status to a RobInfo and refreshes the enroll button in the content
 * layout. Errors are ignored, so the button keeps its current state.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.beans.RobInfo;
import com.mz.bussiness.net.GetEnrollStateResp;

class EnrollStateResponseListener implements Response.Listener
{
	final RobIntroContentLayout layout;
	final RobInfo info;

	EnrollStateResponseListener(RobIntroContentLayout layout, RobInfo info)
	{
		this.layout = layout;
		this.info = info;
	}

	@Override
	public void onSuccessResponse(Object object)
	{
		onEnrollState((GetEnrollStateResp) object);
	}

	@Override
	public void onErrorResponse(BaseError error)
	{
	}

	public void onEnrollState(GetEnrollStateResp resp)
	{

		// A signStatus of 1 or more marks the item as enrolled, and 0 or less marks it as not
		// enrolled. Only the enrolled case redraws the button.
		info.setHasEnrolled(resp.signStatus > 0);
		if (info.hasEnrolled())
		{
			// 更新报名状态
			layout.updateEnrollButton(info);
		}
	}
}
