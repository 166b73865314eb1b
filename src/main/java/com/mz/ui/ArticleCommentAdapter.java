/*
 * Feeds a list that shows one article as a header row followed by its comments. Row 0 is the
 * article and every later row is a comment, so getCount adds one to the comment count and
 * getItemViewType splits rows into the two types. getView routes each row to the matching builder
 * and shifts comment positions down by one. Each builder reuses a recycled row only when its tag
 * holds the matching holder type. It then binds text and images from the article or comment bean,
 * loading pictures through the shared ImageLoader.
 */
package com.mz.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mz.beans.ArticleListItemInfo;
import com.mz.beans.CommentListItemInfo;
import com.mz.lib.app.ImageOptions;
import com.mz.tour.R;
import com.mz.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ArticleCommentAdapter extends BaseAdapter {
    /**
     * Comments list held by reference; comment i is drawn at list row i+1.
     */
    private ArrayList<CommentListItemInfo> comments;
    private ArticleListItemInfo article;
    private final Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;

    public ArticleCommentAdapter(Context context, ArrayList<CommentListItemInfo> comments, ArticleListItemInfo article) {
        inflater = LayoutInflater.from(context);
        this.comments = comments;
        this.context = context;
        this.article = article;
        // One set of options serves every avatar, both the article header's and each comment's.
        displayOptions = ImageOptions.createLogoOptions();
    }

    @Override
    public int getCount() {
        // One extra row for the article header; with 3 comments the list has 4 rows.
        return comments.size()+1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private View buildArticleView(int position, View convertView, ViewGroup parent) {
        ArticleHeaderHolder holder;
        // A recycled view may come from either row type, so the holder type in its tag decides
        // whether it can be reused here.
        if (convertView != null && convertView.getTag() instanceof ArticleHeaderHolder) {
            holder = (ArticleHeaderHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_item_article, null);
            holder = new ArticleHeaderHolder();
            holder.headIcon = (RoundImageView)convertView.findViewById(R.id.iv_head);
            holder.nickName = (TextView)convertView.findViewById(R.id.tv_nickname);
            holder.contentText = (TextView)convertView.findViewById(R.id.tv_content);
            // Lets the article text wrap over several lines.
            holder.contentText.setSingleLine(false);
            holder.timeText = (TextView)convertView.findViewById(R.id.tv_time);
            holder.photo = (ImageView)convertView.findViewById(R.id.iv_photo);
            // The article layout's like and comment buttons are hidden but keep their space,
            // because INVISIBLE is used rather than GONE.
            convertView.findViewById(R.id.btn_like).setVisibility(View.INVISIBLE);
            convertView.findViewById(R.id.btn_comment).setVisibility(View.INVISIBLE);
            convertView.setTag(holder);
        }

        // A null avatar URL is replaced by an empty string and written back into the article bean
        // itself.
        if (article.portraitUrl == null) {
            article.portraitUrl = "";
        }
        ImageLoader.getInstance().displayImage(article.portraitUrl, holder.headIcon, displayOptions);
        // Concatenating with an empty string turns any field into text; a null field shows as the
        // word null.
        holder.nickName.setText(""+article.nickName);
        holder.timeText.setText("" + article.createTime);
        holder.contentText.setText(""+article.topicContent);

        // Visibility is set on both branches because a recycled header may still show the previous
        // photo state.
        if (!TextUtils.isEmpty(article.imageUrl)) {
            holder.photo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(article.imageUrl, holder.photo, ImageOptions.getInstance().getTravelLineOptions());
        } else {
            holder.photo.setVisibility(View.GONE);
        }

        return convertView;
    }

    private View buildCommentView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder;

        if (convertView != null && convertView.getTag() instanceof CommentHolder) {
            holder = (CommentHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_item_comment, null);
            holder = new CommentHolder();
            holder.headIcon = (RoundImageView)convertView.findViewById(R.id.iv_head);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
            holder.contentText = (TextView)convertView.findViewById(R.id.tv_content);
            holder.timeText = (TextView)convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }

        // The position here is already the comment index, not the list row.
        CommentListItemInfo comment = comments.get(position);
        if (comment.portraitUrl == null) {
            comment.portraitUrl = "";
        }
        ImageLoader.getInstance().displayImage(comment.portraitUrl, holder.headIcon, displayOptions);
        holder.nameText.setText(""+comment.nickName);
        holder.timeText.setText("" + comment.createTime);
        holder.contentText.setText(""+comment.replyContent);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        int type = getItemViewType(position);
        if (type == 0) {
            view = buildArticleView(position, convertView, parent);
        } else {
            // List row 3 becomes comment index 2, since row 0 is the article.
            view = buildCommentView(position - 1, convertView, parent);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 is type 0; this must agree with getViewTypeCount returning 2.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    class CommentHolder {
        public RoundImageView headIcon;
        public TextView nameText;
        public TextView timeText;
        public TextView contentText;
        public ImageView photo;
    }

    class ArticleHeaderHolder {
        public RoundImageView headIcon;
        public TextView nickName;
        public TextView timeText;
        public TextView contentText;
        public ImageView photo;
    }
}
