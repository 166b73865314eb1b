/*
 * Shows a route's spots as pages of a ViewPager, one image per spot, with the spot's title and
 * description and a page counter. onCreate parses the spots from the JSON extra, then setupPages
 * builds one ImageView per spot and reuses RouteDetailActivity.ImagePagerAdapter. The first spot
 * is filled in here. The views, the spot list and the three text views are handed to
 * RouteSpotsPageListener for later pages.
 */
package com.mz.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.kingter.common.utils.AppManager;
import com.kingter.common.utils.JsonUtils;
import com.mz.beans.RouteImageInfo;
import com.mz.beans.RouteSpotsImageList;
import com.mz.lib.app.ImageOptions;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.tour.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The spots of a route, one page each with its title and description. Started from the route
 * detail with the spots as JSON (RouteSpotsImageList) in the "routeSpots" extra.
 */
public class RouteSpotsActivity extends BaseActivity {

	private ViewPager pager;
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	private ArrayList<RouteImageInfo> images;
	private TextView descView;
	private TextView titleView;
	private TextView counterView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_spots);
		setTitleRes(R.string.view_route_spots);
		AppManager.getAppManager().addActivity(this);

		pager = (ViewPager) findViewById(R.id.viewpager);
		descView = (TextView) findViewById(R.id.tv_route_desc);
		titleView = (TextView) findViewById(R.id.tv_route_title);
		counterView = (TextView) findViewById(R.id.tv_pages);

		// If the extra does not parse into a bean, images stays null and setupPages builds a
		// single placeholder page.
		RouteSpotsImageList spots = JsonUtils.json2bean(getIntent().getStringExtra("routeSpots"),
				RouteSpotsImageList.class);
		if (spots != null) {
			((TextView) findViewById(R.id.tv_route_loc)).setText("" + spots.travelTo);
			images = spots.listImage;
		}
		setupPages();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * The first spot is shown here; RouteSpotsPageListener shows the others as the pager settles
	 * on them. With no spots a single page shows the placeholder.
	 */
	private void setupPages() {
		// Four spots give four pages; null or empty gives one, so imageViews.get(0) is always
		// there.
		int count = images != null && images.size() > 0 ? images.size() : 1;
		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(iv);
		}
		pager.setAdapter(new RouteDetailActivity.ImagePagerAdapter(imageViews));
		pager.setOnPageChangeListener(new RouteSpotsPageListener(this, pager, imageViews, images,
				descView, titleView, counterView));

		if (images != null && images.size() > 0) {
			RouteImageInfo first = images.get(0);
			ImageLoader.getInstance().displayImage(String.valueOf(first.imageUrl), imageViews.get(0),
					ImageOptions.getInstance().getTravelLineOptions());
			// A missing description shows empty text instead of leaving the previous text.
			descView.setText(first.imageDesc == null ? "" : first.imageDesc);
			titleView.setText("" + first.imageTitle);
		} else {
			// With no spots, the single page shows the flash_bg drawable and the title and
			// description are left unset.
			imageViews.get(0).setImageResource(R.drawable.flash_bg);
		}
		if (counterView != null) {
			// For example, four spots show "1/4".
			counterView.setText("1/" + imageViews.size());
		}
	}
}
