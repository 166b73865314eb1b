/*
 * Loads the image for the page a route detail pager is settling on, and updates the page counter.
 */
package com.mz.ui.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mz.lib.app.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

class RouteImagePageListener implements ViewPager.OnPageChangeListener {
  RouteImagePageListener(RouteDetailActivity activity_, ViewPager pager_) {
    activity = activity_;
    pager = pager_;
  }

  public void onPageScrollStateChanged(int state) {
    // Work is done once the pager starts settling; onPageSelected and onPageScrolled are left
    // empty.
    if (state == ViewPager.SCROLL_STATE_SETTLING) {
      int currentItem = pager.getCurrentItem();
      ImageView iv = activity.imageViews.get(currentItem);
      if (activity.images != null) {
        // String.valueOf turns a null imageUrl into the text null rather than throwing.
        ImageLoader.getInstance().displayImage(String.valueOf(
          activity.images.get(currentItem).imageUrl), iv,
            ImageOptions.getInstance().getTravelLineOptions());
      }
      if (activity.pageIndicator != null) {
        TextView indicator = activity.pageIndicator;
        // The counter is 1-based, so the third of five images shows 3/5.
        indicator.setText((currentItem + 1) + "/" +
          activity.imageViews.size());
      }
    }
  }

  public void onPageSelected(int arg0) {

  }

  public void onPageScrolled(int arg0, float arg1, int arg2) {

  }

  final RouteDetailActivity activity;
  final ViewPager pager;
}
