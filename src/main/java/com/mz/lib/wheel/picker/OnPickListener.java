package com.mz.lib.wheel.picker;

/**
 * Receives the values a picker's confirm action chose. WheelDatePicker passes year, month
 * (1-12) and day.
 */
public interface OnPickListener {
	void onPick(int... newValue);
}
