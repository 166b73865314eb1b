/*
 * Receives the reply to the cancel-collect request sent by
 * TravelDetailController.cancelCollectLine. Success closes the waiting popup, shows a
 * cancel-success toast and tells the controller the line is no longer collected. Failure closes
 * the popup and passes the error to ErrorHandler.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.lib.app.AppHelper;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.ErrorHandler;
import com.mz.tour.R;

/**
 * 取消收藏请求监听处理类
 */
class CancelCollectResponseListener implements Response.Listener
{
	final TravelDetailController controller;

	CancelCollectResponseListener(TravelDetailController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onSuccessResponse(Object object)
	{
		// The cast assumes the request was built with BaseResponse2.class, as cancelCollectLine
		// does.
		onCancelSuccess((BaseResponse2) object);
	}

	@Override
	public void onErrorResponse(BaseError error)
	{
		PopupHelper.getInstance().dismissWaiting();
		ErrorHandler.handleError(controller.getActivity(), error, true);
	}

	/**
	 * 取消收藏成功回调
	 */
	public void onCancelSuccess(BaseResponse2 obj)
	{
		PopupHelper.getInstance().dismissWaiting();
		// 更新收藏状态
		AppHelper.showToast(controller.getActivity(), R.string.cancel_success);
		controller.onCollectChanged(false);
	}

}
