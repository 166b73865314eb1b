/*
 * Binds a list of pay records to rows, one row per record, reusing recycled rows through a view
 * holder kept in the row's tag.
 */
package com.mz.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mz.beans.PayRecord;
import com.mz.lib.util.AppUtils;
import com.mz.tour.R;

import java.util.ArrayList;

public class PayRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList<PayRecord> records;

	private final Context context;

	public PayRecordAdapter(Context context, ArrayList<PayRecord> records) {
		super();
		this.inflater = LayoutInflater.from(context);
		// The caller's list is kept by reference, so getCount and getView read whatever it holds
		// at the time they run.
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
		PayRecordViewHolder viewHolder = null;
		// A new row is inflated only when there is nothing to recycle; its four text views are
		// looked up once and cached in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_my_pay_record, null);
			viewHolder = new PayRecordViewHolder();
			viewHolder.tvIncomeSource = (TextView) convertView.findViewById(R.id.tv_incomesrc);
			viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PayRecordViewHolder) convertView.getTag();
		}
		PayRecord item = records.get(position);
		viewHolder.tvTime.setText(item.createTime);
		viewHolder.tvIncomeSource.setText(item.typeDesc);
		// The amount goes through AppUtils.formatFloat and is then placed into the
		// income_money_format resource string.
		viewHolder.tvMoney.setText(String.format(context.getString(R.string.income_money_format),
				AppUtils.formatFloat(item.useMoney)));
		// Both branches set the name, so a recycled row never keeps the previous record's activity
		// name when actName is null.
		if (item.actName != null) {
			viewHolder.tvName.setText(item.actName);
		} else {
			viewHolder.tvName.setText("");
		}
		return convertView;
	}

	static class PayRecordViewHolder {
		public TextView tvTime;

		public TextView tvName;

		public TextView tvIncomeSource;

		public TextView tvMoney;
	}
}
