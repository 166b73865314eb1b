package com.mz.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mz.lib.util.AppUtils;

class EnrollDateClickListener implements View.OnClickListener {
  EnrollDateClickListener(BaseEnrollActivity activity_, EditText textInput_, Button dateButton_) {
    activity = activity_;
    textInput = textInput_;
    button = dateButton_;
  }

  @Override
  public void onClick(View v) {
    // Hides the text input's keyboard first so it does not sit over the date picker.
    AppUtils.hideKeyboard(activity, textInput.getWindowToken());
    activity.showEnrollDatePicker(button);
  }

  final BaseEnrollActivity activity;
  final Button button;
  final EditText textInput;
}
