/*
 * Sends every click on the views it is attached to into TravelLineListActivity.handleClick,
 * without passing which view was clicked.
 */
package com.mz.ui.activity;

import android.view.View;

class TravelLineListClickListener implements View.OnClickListener {
  TravelLineListClickListener(TravelLineListActivity activity_) {
    activity = activity_;
  }

  @Override
  public void onClick(View v) {
    activity.handleClick();
  }

  final TravelLineListActivity activity;
}
