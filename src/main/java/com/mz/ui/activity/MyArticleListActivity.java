/*
 * Shows a paged list of topics for one board, with an input box for publishing a topic and an
 * optional photo. The first page is requested with lastInfoId 0. Later pages use the last item's
 * dataId as a cursor, with pageIndex fixed at "0" and 10 items per page. Publishing posts the
 * trimmed text plus the encoded temp photo, and onPublished puts a locally built item at the top.
 * The like button posts a praise request, and refreshLikeButton updates the visible row in place.
 */
package com.mz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lp.net.base.Request;
import com.mz.beans.ArticleListItemInfo;
import com.mz.beans.CustomerInfo;
import com.mz.bussiness.net.GetArticleListResp;
import com.mz.bussiness.net.PublishArticleResp;
import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BasePhotoChooseListActivity;
import com.mz.lib.util.AppUtils;
import com.mz.lib.util.CodecUtils;
import com.mz.lib.util.FileUtils;
import com.mz.lib.util.ImageUtils2;
import com.mz.tour.R;
import com.mz.ui.ArticleListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class MyArticleListActivity extends BasePhotoChooseListActivity<ArticleListItemInfo>{

	private int boardId;
	
	EditText questionInput;
	ImageButton chooseImageButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_article_list);
		super.onCreate(savedInstanceState);
		this.boardId = getIntent().getIntExtra("boardId", -1);
		// -1 is the default when no board id was passed; the activity then finishes without
		// binding the input views.
		if(boardId == -1){
			this.finish();
		}else{
			initTitleAndInput();
		}
	}
	
	private void initTitleAndInput(){
		setTitleText(getIntent().getStringExtra("title"));
		questionInput = (EditText) findViewById(R.id.edit_question);
		chooseImageButton = (ImageButton) findViewById(R.id.btn_choose_image);
	}

	@Override
	protected void initViews() {
		RequestParams params = new RequestParams(this);
		params.add("boardId", "" + boardId);
		params.add("pageIndex", "0");
		params.add("pageSize", "" + getPageSize());
		params.add("lastInfoId", "0");
		new BeanRequest<GetArticleListResp>(Urls.TOPIC_LIST + params.toString(), "", Request.Method.GET, GetArticleListResp.class,
				new MyArticleListLoadListener(this)).execute(this);
	}

	@Override
	protected int getPageSize() {
		// Both the first-page and next-page requests use this size.
		return 10;
	}

	@Override
	protected void loadData() {
		ArticleListItemInfo info = this.getLastItem();
		// Nothing is requested while the list is empty. Paging moves by the last item's dataId,
		// not by pageIndex.
		if(info != null){
			RequestParams params = new RequestParams(this);
			params.add("boardId", "" + boardId);
			params.add("pageIndex", "0");
			params.add("pageSize", "" + getPageSize());
			params.add("lastInfoId", "" + info.dataId);
			new BeanRequest<GetArticleListResp>(Urls.TOPIC_LIST + params.toString(), "", Request.Method.GET, GetArticleListResp.class,
					new MyArticleListNextPageListener(this)).execute(this);
		}
	}

	public void onClick(View v) {
	}

	@Override
	protected void onItemClicked(int position) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected BaseAdapter createAdapter(ArrayList<ArticleListItemInfo> datas) {
		return new ArticleListAdapter(this, datas);
	}

	@Override
	public void doClick(View v) {
		switch(v.getId()){
		case R.id.btn_choose_image:
			// The chosen photo is bounded to 1080 by 1080.
			this.showPhotoChooser(true, 1080, 1080);
			break;
		case R.id.btn_send_question:
			// Guests get a login tip instead of a publish request.
			if(UserSession.getInstance(this).isLoggedIn()){
				publishTopic();
			}else{
				AppHelper.showLoginTip(this);
			}
			break;
		case R.id.iv_photo:{
			ArticleListItemInfo info = this.getItem( (Integer) v.getTag());
			if(info != null){
				// The photo opens only if the image is already in the disk cache. A click on an
				// uncached image does nothing.
				File file = ImageLoader.getInstance().getDiskCache()
						.get(info.imageUrl);
				if(file != null){
					AppUtils.openPhotoActivity(file.getAbsolutePath(), this);
				}
			}
		}break;
		case R.id.btn_comment:
			ArticleListItemInfo info = this.getItem( (Integer) v.getTag());
			if(info != null){
				openComments(info);
			}
			break;
		case R.id.btn_like:
			// The tag holds the list position, which is also passed on so the row can be refreshed
			// later.
			int position = (Integer) v.getTag();
			info = this.getItem(position);
			if(info != null){
				praiseTopic(info, position);
			}
			break;
		}
	}
	
	private void openComments(ArticleListItemInfo info){
		Intent intent = new Intent(this, CommentListActivity.class);
		// The topic's dataId is sent under the "boardId" key.
		intent.putExtra("boardId", info.dataId);
		intent.putExtra("title", info.nickName);
		startActivity(intent);
	}
	
	private void publishTopic(){
		String content = questionInput.getText().toString().trim();
		// Empty or whitespace-only text returns before the loading indicator is shown.
		if(TextUtils.isEmpty(content)){
			return;
		}
		showLoading();
		
		RequestParams params = new RequestParams(this);
		params.add("boardId", "" + boardId);
		params.add("custId", "" + UserSession.getInstance(this).getCustId());
		params.add("topicContent", "" + content); 
		params.add("fileType", "jpg"); 
		// fileData is an empty string when no temp photo exists, while fileType is "jpg" in every
		// case.
		params.add("fileData",  FileUtils.isExistingPath(super.getTempPhotoPath()) ? CodecUtils.encode(FileUtils.readBytes(super.getTempPhotoPath())) : ""); 
		new BeanRequest<PublishArticleResp>(Urls.PUBLISH_TOPIC, params.toString(), Request.Method.POST, PublishArticleResp.class,
				new MyArticleListPublishListener(this)).execute(this);
		return;
	}
	
	protected void onPublished(PublishArticleResp resp){
		// The item combines the session's nickname and portrait with the server's response fields.
		// Nothing is added when the session has no customer info.
		CustomerInfo customerInfo = UserSession.getInstance(this).getCustomerInfo();
		if(customerInfo != null){ 
			ArticleListItemInfo info = new ArticleListItemInfo();
			info.nickName = customerInfo.nickName;// 昵称
			info.createTime = resp.createTime;// 发布时间
			info.portraitUrl = customerInfo.portraitUrl;// 头像
			info.dataId = resp.dataId;// 文章id(boardId)
			info.imageUrl = resp.imageUrl;// 图片地址
			info.likeCount = resp.likeCount;// 喜欢人数
			info.replyCount = resp.replyCount;// 回复数
			info.topicContent = resp.topicContent;// 内容 
			this.addItemToTop(info);
		}
	}
	
	@Override
	protected void onPhotoChosen(String path) {
		if(FileUtils.isExistingPath(path)){
			// The thumbnail is decoded at the button's measured size, so the full-resolution
			// bitmap is never loaded.
			this.chooseImageButton.setImageBitmap(ImageUtils2.decodeFileSampled(path, chooseImageButton.getMeasuredWidth(), chooseImageButton.getMeasuredHeight()));
		}
		
	}
	
	/**
	 * 点赞
	 * @param info
	 */
	public void praiseTopic(ArticleListItemInfo info, int position) {// topicId custId
		showLoading();
		
		RequestParams params = new RequestParams(this);
		params.add("topicId", "" + info.dataId);
		params.add("custId", "" + UserSession.getInstance(this).getCustId());
		new BeanRequest<BaseResponse2>(Urls.PRAISE_TOPIC, params.toString(), Request.Method.POST, BaseResponse2.class,
				new MyArticleListLikeListener(this, info, position)).execute(this);
		return;
	}
	
	// 刷新赞按钮数量 及状态
	public void refreshLikeButton(int position){
		// The row index is position + 1, so position 4 with first visible row 3 gives row 5 and
		// child index 2. Rows off screen are left alone.
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		int row = position + 1;
		if(row < first || row > last){
			return;
		}
		View view = listView.getChildAt(row - first);
		if(view == null){
			return;
		}
		TextView button = (TextView) view.findViewById(R.id.btn_like);
		ArticleListItemInfo info = this.getItem(position);
		if(info == null || button == null){
			return;
		}
		// Shows the stored count plus one. The button stays enabled only while hasLike is false.
		button.setText( "" + (info.likeCount + 1));
		button.setEnabled(!info.hasLike);
	}

	
}
