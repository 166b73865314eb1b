/*
 * Handles the reply to the praise request from TravelDetailController.sendPraise. On success it
 * raises the shown item's interest count by one, marks the item as praised and updates the photo
 * layout's interest button. On error it closes the popup and reports the error.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.beans.LineInfo;
import com.mz.beans.RobInfo;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.ErrorHandler;

/**
 * 点赞请求监听处理类
 */
class PraiseResponseListener implements Response.Listener
{
	final TravelDetailController controller;

	PraiseResponseListener(TravelDetailController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onSuccessResponse(Object object)
	{
		onPraiseSuccess((BaseResponse2) object);
	}

	@Override
	public void onErrorResponse(BaseError error)
	{
		PopupHelper.getInstance().dismissWaiting();
		ErrorHandler.handleError(controller.getActivity(), error, true);
	}

	/**
	 * 点赞成功回调
	 */
	public void onPraiseSuccess(BaseResponse2 obj)
	{
		PopupHelper.getInstance().dismissWaiting();
		// 更新已点赞状态和加1
		int interest = 0;
		// Any item that is not a LineInfo is treated as a RobInfo, and the same rule applies in
		// sendPraise.
		if (controller.getInfo() instanceof LineInfo)
		{
			LineInfo lineInfo = ((LineInfo) controller.getInfo());
			// The pre-increment stores and returns the new count, so a count of 7 becomes 8 and 8
			// is the number shown.
			interest = ++lineInfo.interestNum;
			lineInfo.setHasInterested(true);
		}
		else
		{
			RobInfo robInfo = ((RobInfo) controller.getInfo());
			interest = ++robInfo.interestNum;
			robInfo.setHasInterested(true);
		}
		// true shows the button as already praised, and interest is the count computed above.
		controller.photoLayout.setInterest(true, interest);
	}
}
