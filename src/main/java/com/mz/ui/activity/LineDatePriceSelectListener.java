/*
 * Passes a picked date-price entry to WriteOrderActivity.selectDate by its position in the picker,
 * ignoring the item object.
 */
package com.mz.ui.activity;

import com.mz.beans.LineDatePrice;
import com.mz.lib.wheel.picker.WheelListPicker;

class LineDatePriceSelectListener
  implements WheelListPicker.OnItemSelectedListener<LineDatePrice> {
  LineDatePriceSelectListener(WriteOrderActivity activity_) {
    activity = activity_;
  }

  @Override
  public void onItemSelected(LineDatePrice item, int index) {
    activity.selectDate(index);
  }

  final WriteOrderActivity activity;
}
