/*
 * Receives the result of a refresh request. A success is cast to the list response and its rows
 * are passed to the controller to replace the list, while an error becomes a message that ends the
 * refresh as not completed.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetCatagroyLineListResp;
import com.mz.lib.net.ErrorHandler;

class RefreshResponseListener implements Response.Listener {
	
	final CatagroyLineListController controller;
	
	RefreshResponseListener(CatagroyLineListController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onSuccessResponse(Object object) {
		handleResponse((GetCatagroyLineListResp) object);
	}
	
	@Override
	public void onErrorResponse(BaseError error) {
		controller.finishRefresh(ErrorHandler.handleError(controller.getContext(), error, false));
	}
	
	public void handleResponse(GetCatagroyLineListResp response) {
		controller.onRefreshData(response.listData);
	}
}
