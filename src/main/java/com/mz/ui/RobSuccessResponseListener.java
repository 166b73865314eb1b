/*
 * Finishes the post-enroll flow that afterEnroll starts when no cached share parameters match.
 * With share parameters it caches them under the enrolled activity id and shows the rob-success
 * dialog with share options. If the request fails, a plain success dialog appears whose button
 * opens the detail.
 */
package com.mz.ui;

import android.text.Html;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetShareParamsResp;
import com.mz.lib.app.PopupHelper;
import com.mz.tour.R;

class RobSuccessResponseListener implements Response.Listener
{
	final TravelDetailController controller;
	final int activityId;

	RobSuccessResponseListener(TravelDetailController controller, int activityId)
	{
		this.controller = controller;
		this.activityId = activityId;
	}

	@Override
	public void onSuccessResponse(Object object)
	{
		onRobShareParams((GetShareParamsResp) object);
	}

	@Override
	public void onErrorResponse(BaseError error)
	{
		// The enrollment itself has already succeeded, so a failed share request still shows a
		// success message, only without share options and without reporting the error.
		PopupHelper.getInstance().dismissWaiting();
		PopupHelper.showConfirmDialog(controller.getActivity(),
				controller.getActivity().getString(R.string.rob_success),
				Html.fromHtml(controller.getActivity().getString(R.string.rob_success_content)), controller.getActivity().getString(R.string.view_detail),
				new RobSuccessClickListener(this));
	}

	public void onRobShareParams(GetShareParamsResp resp)
	{
		PopupHelper.getInstance().dismissWaiting();
		if (resp != null)
		{
			controller.shareParams = resp;
			// The id captured when the request was made keys the cache, so afterEnroll and
			// shareActivity can reuse these parameters for the same activity.
			controller.shareParams.id = activityId;
			controller.shareParams.forwardIcon = controller.getInfo().imageUrl;

			PopupHelper.showRobSuccessDialog(controller.getActivity(), controller.shareHelper, controller.shareParams);
		}
	}
}
