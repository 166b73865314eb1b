/*
 * Handles the reply to the activity share-parameter request made by
 * TravelDetailController.shareActivity. On success it caches the reply on the controller, stamped
 * with the requested activity id and the current item's image, and starts the WeChat share. On
 * error it closes the waiting popup and reports the error.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetShareParamsResp;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.net.ErrorHandler;

class ActivityShareParamsListener implements Response.Listener
{
	final TravelDetailController controller;
	final int activityId;

	ActivityShareParamsListener(TravelDetailController controller, int activityId)
	{
		this.controller = controller;
		this.activityId = activityId;
	}

	@Override
	public void onSuccessResponse(Object object)
	{
		onShareParams((GetShareParamsResp) object);
	}

	@Override
	public void onErrorResponse(BaseError error)
	{
		PopupHelper.getInstance().dismissWaiting();
		ErrorHandler.handleError(controller.getActivity(), error, true);
	}

	public void onShareParams(GetShareParamsResp resp)
	{
		PopupHelper.getInstance().dismissWaiting();
		if (resp != null)
		{
			controller.shareParams = resp;
			// The id stamped here is what shareActivity and afterEnroll compare against, so
			// sharing the same activity again reuses this cached reply without a new request.
			controller.shareParams.id = activityId;
			controller.shareParams.forwardIcon = controller.getInfo().imageUrl;
			controller.shareHelper.shareWeixinWithResp(controller.getActivity(), resp);
		}
	}
}
