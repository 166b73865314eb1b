/*
 * Handles the collected-line first-page request: success casts the response and has the owner
 * replace its list, while an error is turned into a message and shown as a refresh failure.
 */
package com.mz.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetMyCollectLineListResp;
import com.mz.lib.net.ErrorHandler;

class FirstPageListener implements Response.Listener {
	final MyCollectLineList owner;
	FirstPageListener(MyCollectLineList owner){
		this.owner=owner;
	}
	
	@Override
	public void onSuccessResponse(Object response) {onFirstLoaded((GetMyCollectLineListResp)response);}

	@Override
    public void onErrorResponse(BaseError error) {
		String errorMsg = ErrorHandler.handleError(owner.getActivity(), error,false);
		owner.showRefreshError(errorMsg);
    }
	
	public void onFirstLoaded(GetMyCollectLineListResp resp){
		owner.showCollectList(resp);
	}
}
