/*
 * Receives the result of a load-more request. A success is cast to the list response and its rows
 * are handed to the controller for appending, while an error becomes a message that closes the
 * footer as not completed.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetCatagroyLineListResp;
import com.mz.lib.net.ErrorHandler;

class LoadMoreResponseListener implements Response.Listener {
	
	final CatagroyLineListController controller;
	
	LoadMoreResponseListener(CatagroyLineListController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onSuccessResponse(Object object) {
		handleResponse((GetCatagroyLineListResp) object);
	}
	
	@Override
	public void onErrorResponse(BaseError error) {
		controller.finishLoadMore(ErrorHandler.handleError(controller.getContext(), error, false));
	}
	
	public void handleResponse(GetCatagroyLineListResp response) {
		controller.onLoadMoreData(response.listData);
	}
}
