/*
 * Callback for the first load of a comment list in CommentListActivity. On success it fills the
 * article info from the topic detail, replaces the items with the replies, shows the refresh-ok
 * text and notifies the list. On error it shows ErrorHandler's text as a refresh message.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetCommentListResp;
import com.mz.lib.net.ErrorHandler;

class CommentListListener implements Response.Listener {

	final CommentListActivity activity;

	CommentListListener(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		onCommentListLoaded((GetCommentListResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		String text = ErrorHandler.handleError(activity.getApplicationContext(), error, false);
		activity.showRefreshMessage(text);

	}

	public void onCommentListLoaded(GetCommentListResp response) {
		activity.articleInfo.init(response.topicDetail);
		activity.setItems(response.replyList);
		activity.showRefreshResult(activity.getRefreshOkText(), true);
		activity.notifyDataChanged();
	}
}
