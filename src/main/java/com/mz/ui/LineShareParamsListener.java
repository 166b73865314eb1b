/*
 * Handles the reply to the line share-parameter request made by TravelDetailController.shareLine.
 * The reply is cached on the controller under the current item's id. On a first share with a
 * prompt text, the user sees a confirmation dialog whose button shares through
 * SharePromptClickListener. Otherwise the WeChat share starts at once.
 */
package com.mz.ui;

import android.text.Html;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetShareParamsResp;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.net.ErrorHandler;
import com.mz.tour.R;

class LineShareParamsListener implements Response.Listener
{
	final TravelDetailController controller;

	LineShareParamsListener(TravelDetailController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onSuccessResponse(Object object)
	{
		onLineShareParams((GetShareParamsResp) object);
	}

	@Override
	public void onErrorResponse(BaseError error)
	{
		PopupHelper.getInstance().dismissWaiting();
		ErrorHandler.handleError(controller.getActivity(), error, true);
	}

	public void onLineShareParams(GetShareParamsResp resp)
	{
		PopupHelper.getInstance().dismissWaiting();
		if (resp != null)
		{
			controller.shareParams = resp;
			// The id comes from the item shown now, not from the request, so it only matches if
			// the user has not switched items while the request was running.
			controller.shareParams.id = controller.getCurrentId();
			controller.shareParams.forwardIcon = controller.getInfo().imageUrl;

			// The prompt dialog does not share by itself. SharePromptClickListener later reads
			// controller.shareParams, which is why the reply is stored before the dialog appears.
			if (controller.shareParams.isFristTime() && controller.shareParams.forwardPrompt != null)
			{
				String content = controller.shareParams.forwardPrompt;
				// 替换换行标记
				content = content.replaceAll("\\/n", "<br>");
				PopupHelper.showConfirmCancelDialog(controller.getActivity(), controller.getActivity().getString(R.string.share_income),
						Html.fromHtml(content), controller.getActivity().getString(R.string.share),
						new SharePromptClickListener(this));

			}
			else
			{
				controller.shareHelper.shareWeixinWithResp(controller.getActivity(), resp);
			}
		}
	}
}
