/*
 * Binds question entries to rows showing the asker's avatar, name, question time and text, plus an
 * optional reply block. Rows are recycled through a view holder stored in the tag. The image
 * loader fills the avatar using options created once in the constructor.
 */
package com.mz.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mz.beans.QuestionInfo;
import com.mz.lib.app.ImageOptions;
import com.mz.tour.R;
import com.mz.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * <p>文件描述：《问题列表适配器》<p>
 */
public class QuestionAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	
	private ArrayList<QuestionInfo> questions;
	private final Context context;
	/**
	 * Built once and shared by all rows.
	 */
	private DisplayImageOptions displayOptions;
	
	public QuestionAdapter(Context context, ArrayList<QuestionInfo> questions) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.questions = questions;
		this.context = context;
		displayOptions = ImageOptions.createLogoOptions();
	}
	
	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_question, null);
			viewHolder = new QuestionViewHolder();
			viewHolder.avatar = (RoundImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.askTimeView = (TextView) convertView.findViewById(R.id.tv_ask_time);
			viewHolder.askContentView = (TextView) convertView.findViewById(R.id.tv_ask_content);
			viewHolder.replyTimeView = (TextView) convertView.findViewById(R.id.tv_reply_time);
			viewHolder.replyContentView = (TextView) convertView.findViewById(R.id.tv_reply_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (QuestionViewHolder) convertView.getTag();
		}
		QuestionInfo item = questions.get(position);
		// An empty nickname is replaced by the tour_man string followed by custId, and the result
		// is written back into the item, so later binds of the same item skip this step. For
		// example, custId 42 gives that string followed by 42.
		if (TextUtils.isEmpty(item.nickName)) {
			item.nickName = context.getString(R.string.tour_man) + item.custId;
		}
		viewHolder.nameView.setText("" + item.nickName);
		viewHolder.askTimeView.setText("" + item.createTime);
		viewHolder.askContentView.setText("" + item.questionContent);
		// A null portrait URL is stored back into the item as an empty string before it is handed
		// to the image loader.
		if (item.portraitUrl == null) {
			item.portraitUrl = "";
		}
		ImageLoader.getInstance().displayImage(item.portraitUrl, viewHolder.avatar, displayOptions);
		// The reply's parent view is shown or hidden as a whole. Both branches set visibility, so
		// a recycled row never keeps the previous question's state, and the reply texts are
		// written only when an answer exists.
		if (TextUtils.isEmpty(item.answerContent)) {
			((View) viewHolder.replyContentView.getParent()).setVisibility(View.GONE);
		} else {
			((View) viewHolder.replyContentView.getParent()).setVisibility(View.VISIBLE);
			viewHolder.replyContentView.setText("" + item.answerContent);
			viewHolder.replyTimeView.setText("" + item.updateTime);
		}
		return convertView;
	}
	
	static class QuestionViewHolder {
		
		public RoundImageView avatar;
		
		public TextView nameView;
		
		public TextView askTimeView;
		
		public TextView askContentView;
		
		public TextView replyTimeView;
		
		public TextView replyContentView;
	}
}
