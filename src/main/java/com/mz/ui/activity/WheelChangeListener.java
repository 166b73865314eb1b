/*
 * Writes each date picked on the wheel into the given button, as text built from the picked values
 * by WheelDatePicker.formatDate.
 */
package com.mz.ui.activity;

import android.widget.Button;

import com.mz.lib.wheel.picker.OnPickListener;
import com.mz.lib.wheel.picker.WheelDatePicker;

class WheelChangeListener implements OnPickListener {
  WheelChangeListener(BaseEnrollActivity activity_, Button button_) {
    activity = activity_;
    button = button_;
  }

  public void onPick(int... newValue) {
    String dateDesc = WheelDatePicker.formatDate(newValue);
    button.setText(dateDesc);
  }

  final Button button;
  final BaseEnrollActivity activity;
}
