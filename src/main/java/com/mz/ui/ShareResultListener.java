/*
 * Receives the server's answer to a share report sent by TravelDetailController.reportShare.
 * Success closes the waiting popup and shows a share-success toast. Failure closes it and hands
 * the error to ErrorHandler with its third argument set to true.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.lib.app.AppHelper;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.ErrorHandler;
import com.mz.tour.R;

class ShareResultListener implements Response.Listener
{
	final TravelDetailController controller;

	ShareResultListener(TravelDetailController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void onSuccessResponse(Object object)
	{
		// The reply body is not read; reaching this callback is treated as success.
		onShareSuccess((BaseResponse2) object);
	}
	
	@Override
	public void onErrorResponse(BaseError error)
	{
		PopupHelper.getInstance().dismissWaiting();
		ErrorHandler.handleError(controller.getActivity(), error, true);
	}
	
	public void onShareSuccess(BaseResponse2 resp)
	{
		PopupHelper.getInstance().dismissWaiting();
		AppHelper.showToast(controller.getActivity(), R.string.share_success);
	}
}
