/*
 * Shows a paged list of comments for a topic whose id arrives as the "boardId" extra, and lets a
 * logged-in user post a new comment with an optional photo. initViews requests the first page with
 * cursor 0, and loadData requests later pages using the last loaded item's dataId as the cursor. A
 * submitted comment is built locally from the session's customer info and the server response,
 * then put at the top of the list.
 */
package com.mz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lp.net.base.Request;
import com.mz.beans.ArticleListItemInfo;
import com.mz.beans.CommentListItemInfo;
import com.mz.beans.CustomerInfo;
import com.mz.bussiness.net.GetCommentListResp;
import com.mz.bussiness.net.SubmitCommentResp;
import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BasePhotoChooseListActivity;
import com.mz.lib.util.CodecUtils;
import com.mz.lib.util.FileUtils;
import com.mz.lib.util.ImageUtils2;
import com.mz.tour.R;
import com.mz.ui.ArticleCommentAdapter;

import java.util.ArrayList;

public class CommentListActivity extends
		BasePhotoChooseListActivity<CommentListItemInfo> {
	
	private int topicId;
	ArticleListItemInfo articleInfo = new ArticleListItemInfo();
	EditText questionEdit;
	ImageButton chooseImageButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_comment_list);
		super.onCreate(savedInstanceState);
		// A missing extra yields -1; the activity finishes and returns before the title and input
		// views are looked up.
		topicId = getIntent().getIntExtra("boardId", -1);
		if (topicId == -1) {
			finish();
			return;
		}
		initTitleAndInput();
	}
	
    private void initTitleAndInput() {
    	setTitleText(getIntent().getStringExtra("title"));
		questionEdit = (EditText) findViewById(R.id.edit_question);
		chooseImageButton = (ImageButton) findViewById(R.id.btn_choose_image);
	}
	
	@Override
	protected void initViews() {

		// First page: the cursor lastInfoId is 0, the parameters go into the URL query of a GET
		// request, and the body is empty.
		RequestParams params = new RequestParams(this);
		params.add("topicId", "" + topicId);
		params.add("pageIndex", "0");
		params.add("pageSize", "" + getPageSize());
		params.add("lastInfoId", "0");
		
		BeanRequest<GetCommentListResp> request = new BeanRequest<GetCommentListResp>(
				Urls.TOPIC_DETAIL + params.toString(),
				"", Request.Method.GET, GetCommentListResp.class,
				new CommentListListener(this));
		request.execute(this);
	}
	
	/**
	 * This size is sent as pageSize by both the first-page and the next-page requests.
	 */
	@Override
	protected int getPageSize() {
		return 10;
	}

	@Override
	protected void loadData() {

		// Paging moves by cursor, not by page number: pageIndex stays "0" and lastInfoId carries
		// the last item's dataId, so a list ending at dataId 57 asks for items after 57. An empty
		// list gives a null last item and sends no request.
		CommentListItemInfo item = getLastItem();
		if (item != null) {

			RequestParams params = new RequestParams(this);
			params.add("topicId", "" + topicId);
			params.add("pageIndex", "0");
			params.add("pageSize", "" + getPageSize());
			params.add("lastInfoId", "" + item.dataId);
			
			BeanRequest<GetCommentListResp> request = new BeanRequest<GetCommentListResp>(
					Urls.TOPIC_DETAIL + params.toString(),
					"", Request.Method.GET, GetCommentListResp.class,
					new ReplyListListener(this));
			request.execute(this);
		}
	}


	@Override
	protected void onItemClicked(int position) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected BaseAdapter createAdapter(ArrayList<CommentListItemInfo> arrayList) {
		return new ArticleCommentAdapter(this, arrayList, articleInfo);
	}
	
	@Override
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btn_choose_image:
			showPhotoChooser(true, 1080, 1080);
			break;
		case R.id.btn_send_question:
			// Posting needs a logged-in session; otherwise only a login tip is shown and no
			// request is made.
			if (UserSession.getInstance(this).isLoggedIn()) {
				submitComment();
			}
			else {
				AppHelper.showLoginTip(this);
			}
			break;
		case R.id.btn_comment:
		{
			// The tag holds the row position; a position with no item is ignored.
			int position = (Integer)view.getTag();
			CommentListItemInfo item =
				getItem(position);
			if (item != null) {
				replyComment(item);
			}
			break;
		}
			
		case R.id.btn_like:
		{
			int position = (Integer)view.getTag();
			CommentListItemInfo item =
				getItem(position);
			if (item != null) {
				likeComment(item);
			}
			break;
		}
			
		}
	}
	
	private void likeComment(CommentListItemInfo item) {
		
	}

	private void replyComment(CommentListItemInfo item) {
		
	}
	
	
	private void submitComment()
	{
		// Trimmed text that is empty, whitespace only included, returns before the loading
		// indicator appears.
		final String content = questionEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content))
			return;
		
		showLoading();
		RequestParams params = new RequestParams(this);
		params.add("topicId", "" + topicId);
		params.add("custId", "" + UserSession.getInstance(this).getCustId());
		params.add("replyContent", "" + content);
		params.add("fileType", "jpg");
		// fileType is always "jpg". fileData holds the CodecUtils encoding of the temp photo's
		// bytes when that file exists, and is empty otherwise.
		params.add("fileData", FileUtils.isExistingPath(super.getTempPhotoPath()) ? 
				CodecUtils.encode(FileUtils.readBytes(super.getTempPhotoPath())) : "");
		
		// Unlike the list requests, this is a POST with the parameters in the body.
		BeanRequest<SubmitCommentResp> request = new BeanRequest<SubmitCommentResp>(
				Urls.REPLY_TOPIC, 
				params.toString(),
				Request.Method.POST, 
				SubmitCommentResp.class,
				new SubmitCommentListener(this));
		request.execute(this);
	}
	
	/**
	 * Takes the nickname and portrait from the current session and the id, time, text and image
	 * from the server response. With no customer info, nothing is added. Adding to the top shows
	 * the new comment first without reloading.
	 */
	protected void onCommentSubmitted(SubmitCommentResp resp)
	{
		CustomerInfo customerInfo = UserSession.getInstance(this)
				.getCustomerInfo();
		if (customerInfo != null) {
			CommentListItemInfo newComment = new CommentListItemInfo();
			
			newComment.nickName = customerInfo.nickName;
			newComment.createTime = resp.createTime;
			newComment.portraitUrl = customerInfo.portraitUrl;
			newComment.nickName = customerInfo.nickName;
			newComment.dataId = resp.dataId;
			newComment.replyContent = resp.replyContent;
			newComment.imageUrl = resp.imageUrl;
			addItemToTop(newComment);
		}
	}

	@Override
	protected void onPhotoChosen(String photoPath) {
		// The bitmap is sampled down to the button's measured size; if the path does not exist,
		// the button keeps its current image.
		if (FileUtils.isExistingPath(photoPath)) {
			chooseImageButton.setImageBitmap(ImageUtils2.decodeFileSampled(photoPath, 
					chooseImageButton.getMeasuredWidth(), 
					chooseImageButton.getMeasuredHeight()));
		}
	}
	
}
