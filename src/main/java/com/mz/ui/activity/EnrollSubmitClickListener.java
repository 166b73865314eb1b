/*
 * Validates the enrollment form when submit is clicked and passes the cleaned values, together
 * with the popup and callback, to the activity's submitEnroll. Name and cell number are required
 * and stop the submit with a toast; travel date and head count fall back to empty when they still
 * show their placeholder text.
 */
package com.mz.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.mz.lib.app.AppHelper;
import com.mz.tour.R;

class EnrollSubmitClickListener implements View.OnClickListener {
  EnrollSubmitClickListener(
      BaseEnrollActivity activity_,
      EditText nameInput_,
      EditText cellInput_,
      Button dateButton_,
      EditText personNumInput_,
      EditText addressInput_,
      int lineId_,
      PopupWindow popupWindow_,
      BaseEnrollActivity.EnrollCallback callback_
      ) {
    activity = activity_;
    nameInput = nameInput_;
    cellInput = cellInput_;
    dateButton = dateButton_;
    personNumInput = personNumInput_;
    addressInput = addressInput_;
    lineId = lineId_;
    popupWindow = popupWindow_;
    callback = callback_;
  }

  @Override
  public void onClick(View v) {
    // Trimmed, so input of only spaces counts as empty.
    String name = nameInput.getText().toString().trim();
    if (TextUtils.isEmpty(name)) {
      AppHelper.showToast(activity.getApplicationContext(),
        R.string.please_input_name);
      return;
    }
    String cell = cellInput.getText().toString().trim();
    if (TextUtils.isEmpty(cell)) {
      AppHelper.showToast(activity.getApplicationContext(),
        R.string.please_input_cell);
      return;
    }
    // Not trimmed: the button text is compared exactly with the placeholder string, which remains
    // until a date is picked.
    String date = dateButton.getText().toString();
    if (date.equals(activity.getString(R.string.travel_date))) {
      date = "";
    }
    String personNum = personNumInput.getText().toString().trim();
    // personNum is compared with a placeholder string too, so typing exactly that text is sent as
    // empty.
    if (personNum.equals(activity.getString(R.string.enroll_person_num))) {
      personNum = "";
    }
    // The address is optional and may be sent as "".
    String address = addressInput.getText().toString().trim();
    activity.submitEnroll(lineId, name, cell, date, personNum, address, popupWindow, callback);
  }

  final BaseEnrollActivity activity;
  final EditText nameInput;
  final EditText cellInput;
  final Button dateButton;
  final EditText personNumInput;
  final EditText addressInput;

  final int lineId;

  final PopupWindow popupWindow;
  final BaseEnrollActivity.EnrollCallback callback;
}
