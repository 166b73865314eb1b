/*
 * Callback for the first page of the to-be-paid fragment. Success replaces the fragment's items
 * with the returned listData. An error shows ErrorHandler's text as a refresh message.
 */
package com.mz.ui.fragment;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetMyOrderListResp;
import com.mz.lib.net.ErrorHandler;

class ToBePaidOrderListListener implements Response.Listener {

	final MyOrderToBePaidFragment fragment;

	ToBePaidOrderListListener(MyOrderToBePaidFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccessResponse(Object response) {
		onOrderListLoaded((GetMyOrderListResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		String text = ErrorHandler.handleError(fragment.getHostContext(), error, false);
		fragment.showRefreshMessage(text);

	}

	public void onOrderListLoaded(GetMyOrderListResp response) {
		fragment.setItems(response.listData);
	}
}
