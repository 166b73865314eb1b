/*
 * Callback for loading further replies in CommentListActivity. Success appends the returned
 * replies to the existing items. An error shows ErrorHandler's text as a load-more message rather
 * than a refresh message.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetCommentListResp;
import com.mz.lib.net.ErrorHandler;

class ReplyListListener implements Response.Listener {

	final CommentListActivity activity;

	ReplyListListener(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		onReplyListLoaded((GetCommentListResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		String text = ErrorHandler.handleError(activity.getApplicationContext(), error, false);
		activity.showLoadMoreMessage(text);
	}

	public void onReplyListLoaded(GetCommentListResp response) {
		activity.appendItems(response.replyList);
	}
}
