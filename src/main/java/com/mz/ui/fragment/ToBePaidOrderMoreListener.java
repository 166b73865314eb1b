/*
 * Callback for further pages of the to-be-paid fragment. Success appends the returned listData
 * after the current items. An error shows ErrorHandler's text as a load-more message.
 */
package com.mz.ui.fragment;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetMyOrderListResp;
import com.mz.lib.net.ErrorHandler;

class ToBePaidOrderMoreListener implements Response.Listener {

	final MyOrderToBePaidFragment fragment;

	ToBePaidOrderMoreListener(MyOrderToBePaidFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccessResponse(Object response) {
		onMoreOrdersLoaded((GetMyOrderListResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		String text = ErrorHandler.handleError(fragment.getHostContext(), error, false);
		fragment.showLoadMoreMessage(text);
	}

	public void onMoreOrdersLoaded(GetMyOrderListResp response) {
		fragment.appendItems(response.listData);
	}
}
