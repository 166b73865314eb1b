/*
 * Receives the reply to the collect request sent by TravelDetailController.collectLine. Success
 * closes the waiting popup, shows a collect-success toast and calls the controller's
 * onCollectChanged with true. Failure closes the popup and passes the error to ErrorHandler.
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
 * 收藏请求监听处理类
 */
class CollectResponseListener implements Response.Listener
{
	final TravelDetailController controller;

	CollectResponseListener(TravelDetailController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onSuccessResponse(Object object)
	{
		// The cast matches the BaseResponse2 type that collectLine requests.
		onCollectSuccess((BaseResponse2) object);
	}

	@Override
	public void onErrorResponse(BaseError error)
	{
		PopupHelper.getInstance().dismissWaiting();
		ErrorHandler.handleError(controller.getActivity(), error, true);
	}

	/**
	 * 收藏请求成功
	 */
	public void onCollectSuccess(BaseResponse2 obj)
	{
		PopupHelper.getInstance().dismissWaiting();
		// 更新收藏状态
		AppHelper.showToast(controller.getActivity(), R.string.collect_success);
		controller.onCollectChanged(true);
	}
}
