/*
 * Updates the route spots pager when a swipe settles: it loads the current page's image and fills
 * the description, title and counter views from the matching RouteImageInfo. imageViews and images
 * are raw lists indexed by the same position, and each element is cast when read.
 */
package com.mz.ui.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mz.beans.RouteImageInfo;
import com.mz.lib.app.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class RouteSpotsPageListener implements ViewPager.OnPageChangeListener {
  RouteSpotsPageListener(
    RouteSpotsActivity activity_, ViewPager pager_,
    ArrayList imageViews_,
    ArrayList images_,
    TextView descView_,
    TextView titleView_,
    TextView counterView_
  ) {
    activity = activity_;
    pager = pager_;
    imageViews = imageViews_;
    images = images_;
    descView = descView_;
    titleView = titleView_;
    counterView = counterView_;
  }

  public void onPageSelected(int arg0) {

  }

  public void onPageScrolled(int arg0, float arg1, int arg2) {

  }

  public void onPageScrollStateChanged(int state) {
    if (state == ViewPager.SCROLL_STATE_SETTLING) {
      int currentItem = pager.getCurrentItem();
      ImageView iv = (ImageView) imageViews.get(currentItem);
      // When images is null nothing is updated, not even the counter.
      if (images != null) {
        RouteImageInfo ri = (RouteImageInfo) images.get(currentItem);
        ImageLoader.getInstance().displayImage(
          String.valueOf(ri.imageUrl),
          iv,
          ImageOptions.getInstance().getTravelLineOptions()
        );
        // A null description is replaced in the shared item itself, so it stays empty on later
        // visits.
        if (ri.imageDesc == null) {
          ri.imageDesc = "";
        }
        descView.setText(ri.imageDesc);
        // String concatenation shows a null title as the text null.
        titleView.setText("" + ri.imageTitle);
        if (counterView != null) {
          counterView.setText((currentItem + 1) + "/" +
            imageViews.size());
        }
      }
    }
  }

  final RouteSpotsActivity activity;
  final ViewPager pager;
  final ArrayList imageViews;
  final ArrayList images;
  final TextView descView;
  final TextView titleView;
  final TextView counterView;
}
