/*
 * Receives the reply to the activity sign-up request built in TravelDetailController.signActivity.
 * Success closes the waiting popup and runs the controller's shared post-enroll flow. Failure
 * closes the popup and reports the error.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.ErrorHandler;

class SignResponseListener implements Response.Listener
{
	final TravelDetailController controller;

	SignResponseListener(TravelDetailController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onSuccessResponse(Object object)
	{
		onSignSuccess((BaseResponse2) object);
	}

	@Override
	public void onErrorResponse(BaseError error)
	{
		PopupHelper.getInstance().dismissWaiting();
		ErrorHandler.handleError(controller.getActivity(), error, true);
	}

	/**
	 * 普通活动报名成功
	 */
	public void onSignSuccess(BaseResponse2 obj)
	{
		PopupHelper.getInstance().dismissWaiting();

		// The reply body is unused; afterEnroll marks the item enrolled and moves on to the
		// success dialog.
		controller.afterEnroll();
	}

}
