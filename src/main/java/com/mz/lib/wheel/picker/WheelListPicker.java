package com.mz.lib.wheel.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.mz.beans.LineDatePrice;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with a scrollable single-choice list of items. The confirm button passes the checked item
 * and its index in the given list to the listener; cancel passes nothing. A LineDatePrice reads as
 * its start date and adult price, e.g. "2016-05-01   ¥1999".
 */
public class WheelListPicker<T> {

	public interface OnItemSelectedListener<T> {
		void onItemSelected(T item, int index);
	}

	/** Height of one row, in dp. */
	private static final int ROW_HEIGHT_DP = 48;

	private final Activity activity;

	private final List<T> items;

	private final int visibleCount;

	private final OnItemSelectedListener<T> listener;

	/**
	 * visibleCount is how many rows the list shows at once; fewer items show fewer rows.
	 */
	public WheelListPicker(Activity activity, List<T> items, int visibleCount, OnItemSelectedListener<T> listener) {
		this.activity = activity;
		this.items = items;
		this.visibleCount = visibleCount;
		this.listener = listener;
	}

	/**
	 * selected[0] is the index checked and scrolled to when the dialog opens.
	 */
	public void show(int[] selected) {
		List<String> texts = new ArrayList<String>(items.size());
		for (T item : items) {
			texts.add(getItemText(item));
		}

		final ListView listView = new ListView(activity);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, texts));
		int position = selected[0];
		listView.setItemChecked(position, true);
		listView.setSelection(position);

		// The dialog stretches its custom view, so the list keeps its height inside a frame.
		FrameLayout frame = new FrameLayout(activity);
		int rowHeight = (int) (ROW_HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
		frame.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				rowHeight * Math.min(visibleCount, items.size())));

		new AlertDialog.Builder(activity)
				.setView(frame)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int index = listView.getCheckedItemPosition();
						listener.onItemSelected(items.get(index), index);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	private String getItemText(T item) {
		if (item instanceof LineDatePrice) {
			LineDatePrice datePrice = (LineDatePrice) item;
			return datePrice.startDate + "   \u00a5" + new DecimalFormat("0.##").format(datePrice.martPrice);
		}
		return String.valueOf(item);
	}
}
