/*
 * Lists community boards, one row per bean, showing title, description and a formatted view count.
 * Rows are inflated once and cached through a holder in the view's tag. Each row is then rebound
 * from the board at its position.
 */
package com.mz.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mz.beans.CommunityListItemInfo;
import com.mz.tour.R;

import java.util.ArrayList;

public class CommunityListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, so the caller must notify the adapter after changing it.
     */
    private ArrayList<CommunityListItemInfo> boards;
    private LayoutInflater inflater;

    public CommunityListAdapter(Context context, ArrayList<CommunityListItemInfo> boards) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.boards = boards;
    }

    @Override
    public int getCount() {
        return boards.size();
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
        CommunityViewHolder holder;

        // With a single view type, any recycled view is assumed to carry a CommunityViewHolder
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_community, null);
            holder = new CommunityViewHolder();
            holder.titleText = (TextView)convertView.findViewById(R.id.tv_title);
            holder.contentText = (TextView)convertView.findViewById(R.id.tv_content);
            holder.countText = (TextView)convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (CommunityViewHolder)convertView.getTag();
        }

        CommunityListItemInfo info = boards.get(position);
        holder.titleText.setText(info.boardTitle);
        // An empty or null description clears the text explicitly, so a recycled row does not keep
        // the previous board's description.
        if (!TextUtils.isEmpty(info.boardDesc)) {
            holder.contentText.setText(info.boardDesc);
        } else {
            holder.contentText.setText("");
        }
        // The count is formatted through a string resource pattern, which receives clickCount as
        // its only argument.
        String format = context.getString(R.string.community_view_count_format);
        holder.countText.setText(String.format(format, info.clickCount));

        return convertView;
    }

    class CommunityViewHolder {
        public TextView titleText;
        public TextView contentText;
        public TextView countText;
    }
}
