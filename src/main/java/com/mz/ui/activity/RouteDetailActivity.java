/*
 * Loads one line's detail with a single GET request and fills the screen from the response.
 * loadRouteDetail marks the activity as loading and sends the request with a RouteDetailListener
 * for this activity. onDetailLoaded keeps the response, builds the photo pager, sets the texts and
 * adds one row per travel day. The stored response stays null until onDetailLoaded runs, so the
 * spots button does nothing before then. ImagePagerAdapter serves a fixed list of views and is
 * shared with the spots screen.
 */
package com.mz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kingter.common.utils.AppManager;
import com.kingter.common.utils.JsonUtils;
import com.lp.net.base.Request;
import com.mz.beans.RouteDayInfo;
import com.mz.beans.RouteImageInfo;
import com.mz.beans.RouteSpotsImageList;
import com.mz.bussiness.net.GetRouteDetailResp;
import com.mz.config.UserSession;
import com.mz.lib.app.ImageOptions;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.tour.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Route detail of a line (newLineDetail.do): the photos pager with its page counter, the day by
 * day route, tips and what the price includes and excludes. The line is named by the
 * "lineDetailUrl" extra.
 */
public class RouteDetailActivity extends BaseActivity {

	/**
	 * The pager's pages, one ImageView per photo; setupPhotos clears and refills this list before
	 * it sets a new adapter.
	 */
	ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * The response's photo list; it is null until the detail arrives and may stay null or empty.
	 */
	ArrayList<RouteImageInfo> images;
	TextView pageIndicator;
	/**
	 * Set to true when the request is sent; onWindowFocusChanged reads it to decide whether to
	 * show the waiting popup.
	 */
	boolean isLoading;

	private ViewPager photoPager;
	/**
	 * setupPhotos sends this handler message 0 in place of an image load when there are no photos.
	 */
	private Handler handler = new RouteDetailHandler(this);
	/**
	 * Null until onDetailLoaded runs; openRouteSpots checks it.
	 */
	private GetRouteDetailResp routeDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_detail);
		setTitleRes(R.string.line_detail);
		photoPager = (ViewPager) findViewById(R.id.viewpage_photos);
		pageIndicator = (TextView) findViewById(R.id.tv_pages);
		AppManager.getAppManager().addActivity(this);
		// Runs after the pager and indicator are found, so a response can always find its views.
		loadRouteDetail();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The waiting popup needs the window, so it is shown on focus, and only while the request
		// is still out.
		if (hasFocus && isLoading) {
			showCancelableLoading();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	private void loadRouteDetail() {
		// Set before the request goes out, so a focus change while it is pending shows the popup.
		isLoading = true;
		RequestParams params = new RequestParams(this);
		params.add("custId", "" + UserSession.getInstance(this).getCustId());
		params.add("lineDetailUrl", getIntent().getStringExtra("lineDetailUrl"));
		// A GET request: the parameters go on the URL after LINE_DETAIL, and the body is empty.
		BeanRequest<GetRouteDetailResp> request = new BeanRequest<GetRouteDetailResp>(
				Urls.LINE_DETAIL + params.toString(), "", Request.Method.GET,
				GetRouteDetailResp.class, new RouteDetailListener(this));
		request.execute(this);
	}

	/**
	 * Fills the screen from a response. The photos are set up first, then the texts (each through
	 * Html.fromHtml except the name and destination), then the day rows.
	 */
	final void onDetailLoaded(GetRouteDetailResp resp) {
		routeDetail = resp;
		images = resp.listImage;
		// Handles a null or empty images list itself by building one placeholder page.
		setupPhotos();

		((TextView) findViewById(R.id.tv_title)).setText("" + resp.lineName);
		((TextView) findViewById(R.id.tv_route_loc)).setText("" + resp.travelTo);
		((TextView) findViewById(R.id.tv_content)).setText(Html.fromHtml("" + resp.superior));
		((TextView) findViewById(R.id.tv_quote_include_content)).setText(Html.fromHtml("" + resp.priceInclude));
		((TextView) findViewById(R.id.tv_quote_exclude_content)).setText(Html.fromHtml("" + resp.pricePreclude));
		((TextView) findViewById(R.id.tv_kindly_tip_content)).setText(Html.fromHtml("" + resp.tips));

		showDays(resp.listDayTravel);
	}

	/**
	 * One page a photo; with no photos a single page shows the placeholder. Only the first photo
	 * is loaded here, the others when the pager settles on them.
	 */
	private void setupPhotos() {
		imageViews.clear();
		// Three photos give three pages; a null or empty list still gives one page, so
		// imageViews.get(0) below always exists.
		int count = images != null && images.size() > 0 ? images.size() : 1;
		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(iv);
		}
		photoPager.setAdapter(new ImagePagerAdapter(imageViews));
		// Each call sets a new adapter and a new page listener over the same views.
		photoPager.setOnPageChangeListener(new RouteImagePageListener(this, photoPager));

		if (images != null && images.size() > 0) {
			ImageLoader.getInstance().displayImage(String.valueOf(images.get(0).imageUrl),
					imageViews.get(0), ImageOptions.getInstance().getTravelLineOptions());
		} else {
			handler.sendEmptyMessage(0);
		}
		if (pageIndicator != null) {
			// The counter starts on the first page, so three photos show "1/3", and no photos show
			// "1/1".
			pageIndicator.setText("1/" + imageViews.size());
		}
	}

	private void showDays(ArrayList<RouteDayInfo> days) {
		ViewGroup routeList = (ViewGroup) findViewById(R.id.layout_route_list);
		// Clearing first means a second call replaces the rows instead of adding to them; with
		// null days the list stays empty.
		routeList.removeAllViews();
		if (days == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < days.size(); i++) {
			RouteDayInfo day = days.get(i);
			View item = inflater.inflate(R.layout.layout_route_item, routeList, false);
			((TextView) item.findViewById(R.id.tv_day_num)).setText(getString(R.string.day_num_format, i + 1));
			((TextView) item.findViewById(R.id.tv_day_content)).setText(Html.fromHtml("" + day.travelSights));
			routeList.addView(item);
		}
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_view_route_spots:
			openRouteSpots();
			break;
		default:
			break;
		}
	}

	private void openRouteSpots() {
		// Nothing to show before the detail has arrived.
		if (routeDetail != null) {
			RouteSpotsImageList spots = new RouteSpotsImageList();
			spots.travelTo = routeDetail.travelTo;
			spots.listImage = routeDetail.listImage;
			Intent intent = new Intent(this, RouteSpotsActivity.class);
			// The spots go as JSON in the "routeSpots" extra, which RouteSpotsActivity parses back
			// into a RouteSpotsImageList.
			intent.putExtra("routeSpots", JsonUtils.bean2json(spots));
			startActivity(intent);
		}
	}

	/**
	 * Pages over a fixed list of views; also used by RouteSpotsActivity.
	 */
	static class ImagePagerAdapter extends PagerAdapter {

		/**
		 * The list passed in is kept, not copied, and getCount reads its size on each call.
		 */
		private final List<? extends View> pageViews;

		ImagePagerAdapter(List<? extends View> views) {
			pageViews = views;
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity is the match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = pageViews.get(position);
			// Each position has its own view, which is added when the page is created and removed
			// in destroyItem.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
