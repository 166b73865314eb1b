/*
 * Handles the collected-line next-page request: success casts the response and passes its listData
 * to the owner to append, while an error is turned into a message and shown as a load-more
 * failure.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetMyCollectLineListResp;
import com.mz.lib.net.ErrorHandler;

class NextPageListener implements Response.Listener {
	final MyCollectLineList owner;
	NextPageListener(MyCollectLineList owner){
		this.owner=owner;
	}
	@Override
	public void onSuccessResponse(Object response) {onNextLoaded((GetMyCollectLineListResp)response);}

	@Override
    public void onErrorResponse(BaseError error) {
		String errorMsg = ErrorHandler.handleError(owner.getActivity(), error,false);
		owner.showLoadMoreError(errorMsg);
    }
	
	public void onNextLoaded(GetMyCollectLineListResp resp){
		owner.appendLines(resp.listData);
	}
}
