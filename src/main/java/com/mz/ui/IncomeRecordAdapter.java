/*
 * Shows a user's income records, one row each with source, amount and time. Rows are inflated once
 * and cached through a holder in the view's tag. Each row is then rebound from the record at its
 * position.
 */
package com.mz.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mz.beans.IncomeRecord;
import com.mz.lib.util.AppUtils;
import com.mz.tour.R;

import java.util.ArrayList;

public class IncomeRecordAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, so the caller must notify the adapter after changing it.
     */
    private ArrayList<IncomeRecord> records;
    private LayoutInflater inflater;

    public IncomeRecordAdapter(Context context, ArrayList<IncomeRecord> records) {
        this.inflater = LayoutInflater.from(context);
        this.records = records;
        this.context = context;
    }

    @Override
    public int getCount() {
        return records.size();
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
        IncomeRecordViewHolder holder;

        // With a single view type, any recycled view carries this holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_my_income_record, null);
            holder = new IncomeRecordViewHolder();
            holder.sourceText = (TextView)convertView.findViewById(R.id.tv_incomesrc);
            holder.moneyText = (TextView)convertView.findViewById(R.id.tv_money);
            holder.timeText = (TextView)convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (IncomeRecordViewHolder)convertView.getTag();
        }

        IncomeRecord record = records.get(position);
        holder.timeText.setText(record.createTime);
        // A null source description is shown as empty text.
        holder.sourceText.setText(record.sourceDesc == null ? "" : record.sourceDesc);

        String fmt = context.getString(R.string.income_money_format);
        // The income is first formatted by AppUtils.formatFloat, and that text is placed into the
        // income_money_format resource pattern.
        holder.moneyText.setText(String.format(fmt, AppUtils.formatFloat(record.income)));

        return convertView;
    }

    static class IncomeRecordViewHolder {
        public TextView sourceText;
        public TextView moneyText;
        public TextView timeText;
    }
}
