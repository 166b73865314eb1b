/*
 * Shows a list of category entries two to a row, with row n holding items 2n and 2n+1 in its left
 * and right slots. Each slot's cover view is tagged with its item index, so a click on it can be
 * traced back to the list entry. Images load through the universal image loader with the category
 * display options.
 */
package com.mz.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mz.beans.CatagroyLineInfo;
import com.mz.lib.app.ImageOptions;
import com.mz.tour.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CatagroyLineAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<CatagroyLineInfo> items;

	public CatagroyLineAdapter(Context context,
			ArrayList<CatagroyLineInfo> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * The count rounds up: 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows, and an empty list gives 0.
	 */
	@Override
	public int getCount() {
		// two items per row
		return items.size() / 2 + items.size() % 2;
	}

	@Override
	public Object getItem(int position) {
		// A row holds two entries, so no single object is returned; the item index is carried in
		// the cover views' tags instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row reuses the holder stored in its tag, so the findViewById lookups run once
		// per inflated row.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.list_item_catagory, null);
			viewHolder = new ViewHolder();
			viewHolder.photoView = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.coverView = convertView
					.findViewById(R.id.btn_catagory_list_item_cover);
			viewHolder.photoView2 = (ImageView) convertView
					.findViewById(R.id.iv_photo2);
			viewHolder.titleView2 = (TextView) convertView
					.findViewById(R.id.tv_title2);
			viewHolder.coverView2 = convertView
					.findViewById(R.id.btn_catagory_list_item_cover2);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		int index = position * 2;
		CatagroyLineInfo info = items.get(index);
		viewHolder.titleView.setText(info.tagsName);
		viewHolder.coverView.setTag(index);
		ImageLoader.getInstance()
				.displayImage(info.imageUrl, viewHolder.photoView, ImageOptions
						.getInstance().getCategoryOptions());

		// With an odd count the last row has no right entry. For example, with 5 items row 2 gets
		// index 4, and index 5 fails this test.
		index++;
		if (index < items.size()) {
			info = items.get(index);
			viewHolder.titleView2.setText(info.tagsName);
			viewHolder.coverView2.setTag(index);
			ImageLoader.getInstance().displayImage(info.imageUrl, viewHolder.photoView2,
							ImageOptions.getInstance().getCategoryOptions());
		} else {
			// A recycled row may still show an old right entry or have an image load pending, so
			// the text is cleared, the load is cancelled and the image is removed.
			viewHolder.titleView2.setText("");
			viewHolder.coverView2.setTag(index);
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.photoView2);
			viewHolder.photoView2.setImageDrawable(null);
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView photoView;
		public TextView titleView;
		public View coverView;

		public ImageView photoView2;
		public TextView titleView2;
		public View coverView2;
	}

}
