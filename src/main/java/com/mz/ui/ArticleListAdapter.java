/*
 * Turns a list of article entries into list rows. getView inflates the row layout only when no
 * recycled view is given, and caches the child views in a ViewHolder kept as the view's tag. It
 * then fills the avatar, nickname, time, content, reply and like counts and an optional photo for
 * that position. Images are loaded through the shared ImageLoader.
 */
package com.mz.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mz.beans.ArticleListItemInfo;
import com.mz.lib.app.ImageOptions;
import com.mz.tour.R;
import com.mz.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ArticleListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied, and read on every getCount and getView call, so it must not
	 * be null.
	 */
	private ArrayList<ArticleListItemInfo> articles;
	private final Context context  ;		
	/**
	 * Built once in the constructor and used only for the avatar; the photo uses the travel line
	 * options instead.
	 */
	private DisplayImageOptions displayOptions;
	
	public ArticleListAdapter(Context context, ArrayList<ArticleListItemInfo> articles) {
		this.inflater = LayoutInflater.from(context);
		this.articles = articles;
		this.context= context;
		displayOptions =ImageOptions.createLogoOptions();
		
	}
	
	public int getCount() {
		return articles.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with a null parent means the layout's root layout params are not applied
			// at this point.
			convertView = inflater.inflate(R.layout.list_item_article, null);
			holder = new ViewHolder();
			
			holder.headView=(RoundImageView)convertView.findViewById(R.id.iv_head);
			holder.nicknameView=(TextView)convertView.findViewById(R.id.tv_nickname);
			holder.contentView=(TextView)convertView.findViewById(R.id.tv_content);
			holder.timeView=(TextView)convertView.findViewById(R.id.tv_time);
			
			holder.commentButton=(Button)convertView.findViewById(R.id.btn_comment);
			holder.likeButton=(Button)convertView.findViewById(R.id.btn_like);
			holder.photoView=(ImageView) convertView.findViewById(R.id.iv_photo);
			
			// Storing the holder lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ArticleListItemInfo article = articles.get(position);
		// The empty string is written back into the shared item, so the change stays in the list
		// after this row is drawn.
		if(article.portraitUrl==null){
			article.portraitUrl="";
		}
		
		ImageLoader.getInstance().displayImage(article.portraitUrl,holder.headView, displayOptions);
		
		// Concatenating with an empty string turns any field into text, and a null field shows as
		// the word null.
		holder.nicknameView.setText(""+article.nickName);
		holder.timeView.setText(""+article.createTime);
		holder.contentView.setText(""+article.topicContent);
		
		// Rows are recycled, so the position tags on both buttons and the photo are rewritten on
		// every call.
		holder.commentButton.setTag(Integer.valueOf(position));
		 holder.commentButton.setText(""+article.replyCount);
		 
		holder.likeButton.setTag(Integer.valueOf(position));
		holder.likeButton.setText(""+article.likeCount);
		// The like button is enabled only while the item is not yet liked.
		holder.likeButton.setEnabled(article.hasLike==false);
		
		holder.photoView.setTag(Integer.valueOf(position));
		// Both branches set visibility, because a recycled row may still carry the previous item's
		// state; GONE also frees the photo's space.
		if(TextUtils.isEmpty(article.imageUrl)){
			holder.photoView.setVisibility(View.GONE);
		}else{
			holder.photoView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(article.imageUrl, holder.photoView, ImageOptions.getInstance().getTravelLineOptions());
		}
		return convertView;
	}
	
	class ViewHolder {
		public RoundImageView headView;
		public TextView nicknameView;
		public TextView timeView;
		public TextView contentView;
		public Button commentButton;
		public Button likeButton;
		public  ImageView photoView;
		
	}
	
	
}
