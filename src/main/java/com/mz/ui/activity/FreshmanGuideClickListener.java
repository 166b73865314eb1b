/*
 * Shows a one-time guide dialog on click, using a stored guide flag so that later clicks do
 * nothing.
 */
package com.mz.ui.activity;

import android.view.View;

import com.mz.config.UserSession;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.util.AppUtils;
import com.mz.tour.R;

class FreshmanGuideClickListener implements View.OnClickListener {
  FreshmanGuideClickListener(BaseEnrollActivity activity_) {
    activity = activity_;
  }

  @Override
  public void onClick(View v) {
    if (UserSession.getInstance(activity).isGuideFlagUnset(8)) {
      // The flag is set before the dialog is shown, so a second quick click already finds it set.
      UserSession.getInstance(activity).addGuideFlags(8);
      // 490 is scaled by screen density, so the width is 980 pixels at density 2.0.
      int width = (int) (490.0F * AppUtils.getScreenDensity(activity));
      PopupHelper.showHtmlDialog(R.layout.layout_freshman_guide,
          R.drawable.bg_freshman_box_arrow_aup,
          width,
          activity.getString(R.string.guide2_title),
          activity.getString(R.string.guide2_content),
          activity,
          null);
    }
  }

  final BaseEnrollActivity activity;
}
