package com.mz.lib.wheel.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Dialog with year, month and day wheels. The confirm button passes year, month (1-12) and day to
 * the listener; cancel passes nothing. Dates are written as yyyy-MM-dd, e.g. 2016-05-01.
 */
public class WheelDatePicker {

	private static final String DATE_FORMAT = "yyyy-MM-dd";

	private static final int MIN_YEAR = 1900;

	/** Years after the current one that the year wheel still offers. */
	private static final int YEARS_AHEAD = 10;

	private final Context context;

	private final OnPickListener listener;

	public WheelDatePicker(Context context, OnPickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * date is year, month (1-12) and day, as parseDate gives it. Values outside the wheels' ranges
	 * start at the nearest end.
	 */
	public void show(int... date) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);

		int maxYear = Calendar.getInstance().get(Calendar.YEAR) + YEARS_AHEAD;
		final NumberPicker yearWheel = addWheel(layout, MIN_YEAR, maxYear, date[0]);
		final NumberPicker monthWheel = addWheel(layout, 1, 12, date[1]);
		final NumberPicker dayWheel = addWheel(layout, 1, getDaysInMonth(yearWheel.getValue(), monthWheel.getValue()),
				date[2]);

		// The day wheel follows the chosen month, e.g. 31 March becomes 30 when April is chosen.
		NumberPicker.OnValueChangeListener dayRangeUpdater = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				dayWheel.setMaxValue(getDaysInMonth(yearWheel.getValue(), monthWheel.getValue()));
			}
		};
		yearWheel.setOnValueChangedListener(dayRangeUpdater);
		monthWheel.setOnValueChangedListener(dayRangeUpdater);

		new AlertDialog.Builder(context)
				.setView(layout)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onPick(yearWheel.getValue(), monthWheel.getValue(), dayWheel.getValue());
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	private NumberPicker addWheel(LinearLayout layout, int min, int max, int value) {
		NumberPicker wheel = new NumberPicker(context);
		// Values are only scrolled, never typed, so no keyboard opens over the dialog.
		wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setValue(value);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = (int) (8 * context.getResources().getDisplayMetrics().density);
		params.setMargins(margin, 0, margin, 0);
		layout.addView(wheel, params);
		return wheel;
	}

	private static int getDaysInMonth(int year, int month) {
		return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Year, month (1-12) and day of a yyyy-MM-dd text. Any other text, such as a button's
	 * placeholder, gives today.
	 */
	public static int[] parseDate(String text) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text));
		} catch (ParseException e) {
			// Not a date: start from today.
		}
		return new int[] { calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH) };
	}

	/**
	 * The yyyy-MM-dd text of year, month (1-12) and day, e.g. 2016, 5, 1 gives 2016-05-01.
	 */
	public static String formatDate(int... date) {
		return String.format(Locale.US, "%04d-%02d-%02d", date[0], date[1], date[2]);
	}
}
