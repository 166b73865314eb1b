/*
 * Lists the articles of one board page by page, and lets a signed-in user post a new article with
 * an optional photo and like existing ones. The board id comes from the intent, and without it the
 * activity finishes at once. The base photo-choose list class drives loading: initViews fetches
 * the first page and loadData fetches the page after the last item shown, each handing the
 * response to a listener object that is given this activity. onPublished and refreshLikeButton
 * update the list after a post or a like; nothing in this class calls them.
 */
package com.mz.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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

public class ArticleListActivity extends BasePhotoChooseListActivity<ArticleListItemInfo> {

    private int boardId;
    EditText questionEdit;
    ImageButton chooseImageButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_article_list);
        super.onCreate(savedInstanceState);

        // -1 is the default when the extra is missing, and a missing board ends the activity
        // before the title and composer are set up.
        boardId = getIntent().getIntExtra("boardId", -1);
        if (boardId == -1) {
            finish();
            return;
        }

        initTitleAndInput();
    }

    /**
     * Sets the title from the intent and binds the composer views.
     */
    private void initTitleAndInput() {
        setTitleText(getIntent().getStringExtra("title"));
        questionEdit = (EditText) findViewById(R.id.edit_question);
        chooseImageButton = (ImageButton) findViewById(R.id.btn_choose_image);
    }

    @Override
    protected void initViews() {
        // The first page uses lastInfoId 0 and pageIndex 0, with the page size taken from
        // getPageSize; the params are appended to the list URL for a GET.
        RequestParams params = new RequestParams(this);
        params.add("boardId", "" + boardId);
        params.add("pageIndex", "0");
        params.add("pageSize", "" + getPageSize());
        params.add("lastInfoId", "0");

        BeanRequest<GetArticleListResp> request = new BeanRequest<GetArticleListResp>(Urls.TOPIC_LIST + params.toString(), "", Request.Method.GET,
                GetArticleListResp.class, new ArticleListLoadListener(this));
        request.execute(this);
    }

    @Override
    protected int getPageSize() {
        return 10;
    }

    @Override
    protected void loadData() {
        // Paging is keyed by the last item's dataId rather than by page index, which stays 0. For
        // example, if the last shown item has dataId 57, the request carries lastInfoId 57 and
        // pageSize 10. With an empty list, nothing is requested.
        ArticleListItemInfo lastItem = getLastItem();
        if (lastItem != null) {
            RequestParams params = new RequestParams(this);
            params.add("boardId", "" + boardId);
            params.add("pageIndex", "0");
            params.add("pageSize", "" + getPageSize());
            params.add("lastInfoId", "" + lastItem.dataId);

            BeanRequest<GetArticleListResp> request = new BeanRequest<GetArticleListResp>(Urls.TOPIC_LIST + params.toString(), "", Request.Method.GET,
                    GetArticleListResp.class, new ArticleListNextPageListener(this));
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
    protected BaseAdapter createAdapter(ArrayList<ArticleListItemInfo> listItems) {
        return new ArticleListAdapter(this, listItems);
    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choose_image:
                // The keyboard is hidden before the chooser opens, and 1080 and 1080 are passed as
                // its size arguments.
                AppUtils.hideKeyboard(getApplicationContext(), questionEdit.getWindowToken());
                showPhotoChooser(true, 1080, 1080);
                break;

            case R.id.btn_send_question:
                // Posting requires a logged-in session; otherwise the login tip is shown and
                // nothing is sent.
                if (UserSession.getInstance(this).isLoggedIn())
                    sendTopic();
                else
                    AppHelper.showLoginTip(this);
                break;

            case R.id.iv_photo:
                // Row buttons carry their adapter position as an Integer tag; getItem can return
                // null, which is checked before use.
                int position = (Integer) v.getTag();
                ArticleListItemInfo item = getItem(position);
                if (item != null) {
                    // The full-size photo opens only if the image loader already has it in its
                    // disk cache; tapping an uncached image does nothing.
                    File cachedFile = ImageLoader.getInstance().getDiskCache().get(item.imageUrl);
                    if (cachedFile != null)
                        AppUtils.openPhotoActivity(cachedFile.getAbsolutePath(), this);
                }
                break;

            case R.id.btn_comment:
                position = (Integer) v.getTag();
                item = getItem(position);
                if (item != null)
                    showComments(item);
                break;

            case R.id.btn_like:
                position = (Integer) v.getTag();
                item = getItem(position);

                if (item != null)
                    praise(item, position);
                break;

        }
    }

    public void onClick(View v) {

    }

    private void showComments(ArticleListItemInfo item) {
        Intent intent = new Intent(this, CommentListActivity.class);
        // The item's dataId goes in the boardId extra, and its author's nickname becomes the
        // title.
        intent.putExtra("boardId", item.dataId);
        intent.putExtra("title", item.nickName);

        startActivity(intent);
    }

    private void sendTopic() {
        String content = questionEdit.getText().toString().trim();
        // Blank or whitespace-only text sends nothing and shows no loading indicator.
        if (!TextUtils.isEmpty(content)) {
            showLoading();

            RequestParams params = new RequestParams(this);
            params.add("boardId", "" + boardId);
            // fileType is always jpg, whether or not a photo is attached.
            params.add("custId", "" + UserSession.getInstance(this).getCustId());
            params.add("topicContent", "" + content);
            params.add("fileType", "jpg");
            // fileData holds the temp photo's bytes in Base64 when that file exists, otherwise an
            // empty string.
            params.add("fileData", FileUtils.isExistingPath(getTempPhotoPath()) ? CodecUtils.encode(FileUtils.readBytes(getTempPhotoPath())) : "");

            // Unlike the list request, the params go in the body and the method is POST.
            BeanRequest<PublishArticleResp> request = new BeanRequest<PublishArticleResp>(Urls.PUBLISH_TOPIC, params.toString(), Request.Method.POST,
                    PublishArticleResp.class, new ArticleListPublishListener(this));
            request.execute(this);
        }
    }

    protected void onPublished(PublishArticleResp resp) {
        // The new row is built locally from the session's profile plus the server's response and
        // put at the top, so the list shows it without reloading; with no profile, nothing is
        // added.
        CustomerInfo customerInfo = UserSession.getInstance(this).getCustomerInfo();
        if (customerInfo != null) {
            ArticleListItemInfo item = new ArticleListItemInfo();
            item.nickName = customerInfo.nickName;
            item.createTime = resp.createTime;
            item.portraitUrl = customerInfo.portraitUrl;
            item.dataId = resp.dataId;
            item.imageUrl = resp.imageUrl;
            item.likeCount = resp.likeCount;
            item.replyCount = resp.replyCount;
            item.topicContent = resp.topicContent;

            addItemToTop(item);
        }
    }

    @Override
    protected void onPhotoChosen(String path) {
        if (FileUtils.isExistingPath(path)) {
            // The photo is decoded sampled to the button's measured width and height rather than
            // at full resolution.
            Bitmap bitmap = ImageUtils2.decodeFileSampled(path, chooseImageButton.getMeasuredWidth(), chooseImageButton.getMeasuredHeight());
            chooseImageButton.setImageBitmap(bitmap);
        }
    }

    public void praise(ArticleListItemInfo item, int position) {
        // The item and its position go to the like listener so that the row can be updated after
        // the reply.
        showLoading();

        RequestParams params = new RequestParams(this);
        params.add("topicId", "" + item.dataId);
        params.add("custId", "" + UserSession.getInstance(this).getCustId());

        BeanRequest<BaseResponse2> request = new BeanRequest<BaseResponse2>(Urls.PRAISE_TOPIC, params.toString(), Request.Method.POST,
                BaseResponse2.class, new ArticleListLikeListener(this, item, position));
        request.execute(this);
    }

    public void refreshLikeButton(int position) {
        // List positions here are one higher than adapter positions. For example, adapter position
        // 3 is list position 4, and with the first visible position at 2, the row is child 2. Rows
        // that are off screen are skipped.
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        int newPosition = position + 1;

        if (newPosition < start || newPosition > end)
            return;

        View rowView = listView.getChildAt(newPosition - start);
        if (rowView == null)
            return;

        TextView likeButton = (TextView) rowView.findViewById(R.id.btn_like);
        if (likeButton != null) {
            ArticleListItemInfo item = getItem(position);
            if (item == null)
                return;

            // Shows the stored like count plus one, and disables the button if the item is already
            // marked as liked.
            likeButton.setText("" + (item.likeCount + 1));
            likeButton.setEnabled(!item.hasLike);
        }
    }
}
