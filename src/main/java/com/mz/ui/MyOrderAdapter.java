/*
 * Lists the user's orders, one row each with the order name, a block of labelled details and the
 * paid price. Labels and values are built as two HTML strings joined by line breaks and set into
 * two text views, so line n of the labels matches line n of the values. Rows are inflated once and
 * cached through a holder in the view's tag.
 */
package com.mz.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mz.beans.BaseListInfo;
import com.mz.beans.OrderListInfo;
import com.mz.lib.util.AppUtils;
import com.mz.tour.R;

import java.util.ArrayList;

public class MyOrderAdapter extends BaseAdapter {
    public static final int DEFAULT_COUNT = 12;
    private final Context context;
    /**
     * Every element must be an OrderListInfo, since getView casts each one.
     */
    private ArrayList<BaseListInfo> orders;
    private LayoutInflater inflater;

    public MyOrderAdapter(Context context, ArrayList<BaseListInfo> orders) {
        inflater = LayoutInflater.from(context);
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        OrderViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_my_order, null);
            holder = new OrderViewHolder();
            holder.titleText = (TextView)convertView.findViewById(R.id.tv_order_title);
            holder.infoTitles = (TextView)convertView.findViewById(R.id.tv_order_info_titles);
            holder.priceText = (TextView)convertView.findViewById(R.id.tv_order_price);
            holder.infoValues = (TextView)convertView.findViewById(R.id.tv_order_info_values);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        OrderListInfo order = (OrderListInfo)orders.get(i);
        holder.titleText.setText(order.name);
        // Four labels (start date, return date, person count, start address) in the same order as
        // the values below.
        String title = getStringRes(R.string.travel_date_from) + "<br>" +
                getStringRes(R.string.travel_date_to) + "<br>" +
                getStringRes(R.string.travel_person_count) + "<br>" +
                getStringRes(R.string.start_addr);
        holder.infoTitles.setText(Html.fromHtml(title));
        String infoValues = order.startDate + "<br>" +
                order.returnDate + "<br>" +
                (order.childrenNumber + order.adultNumber) + "<br>" +
                order.startAddr;
        holder.infoValues.setText(Html.fromHtml(infoValues));
        // The paid amount is formatted by AppUtils.formatFloat and follows the currency sign from
        // resources.
        holder.priceText.setText(getStringRes(R.string.rmb_sign)+ AppUtils.formatFloat(order.factPay));

        return convertView;
    }

    private String getStringRes(int res) {
        return context.getString(res);
    }

    static class OrderViewHolder {
        public TextView titleText;
        public TextView priceText;
        public TextView infoTitles;
        public TextView infoValues;
    }
}
