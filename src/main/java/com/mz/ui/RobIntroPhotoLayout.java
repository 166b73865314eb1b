/*
 * Shows a one-page photo pager that grows out of a list row into a larger cover and shrinks back
 * into it. showInfo picks the cover (the cached image for the item's URL, else a bundled default)
 * and places the view at the row's top margin and height. It then starts two 200 ms scrollers that
 * repost themselves each frame: one adds height, the other pulls the top margin to 0. hide runs
 * both scrollers in reverse. When the height scroller ends, a negative distance tears the pager
 * down, while a positive one fills in the interest button and shows the view given to
 * setInterestViews.
 */
package com.mz.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.mz.beans.BaseListInfo;
import com.mz.beans.LineInfo;
import com.mz.beans.RobInfo;
import com.mz.lib.app.ImageOptions;
import com.mz.tour.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RobIntroPhotoLayout extends ViewPager {

	private BaseListInfo info;

	private HeightScroller heightScroller;

	private int listItemHeight;

	/**
	 * Extra pixels added while expanding: detail image height minus row height, e.g. 400 - 120 =
	 * 280.
	 */
	private int imageOffset;

	private MarginScroller marginScroller;

	/**
	 * Top margin the expansion started from; hide scrolls the margin back by this amount, and 0
	 * skips the margin animation both ways.
	 */
	private int currentTopMargin;

	private ViewPagerAdapter adapter;

	private ArrayList<View> pageViews;

	private static final int maskColor = 0x33000000;

	public BaseListInfo getInfo() {
		return info;
	}

	public RobIntroPhotoLayout(Context context) {
		super(context);
		init();
	}

	public RobIntroPhotoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	private void init() {
		heightScroller = new HeightScroller();
		marginScroller = new MarginScroller();
		listItemHeight = getResources().getDimensionPixelSize(R.dimen.height_travel_list_item);
		imageOffset = getResources().getDimensionPixelSize(R.dimen.height_travel_detail_image)
				- listItemHeight;
		initAdapter();
	}

	private void initAdapter() {
		pageViews = new ArrayList<View>(1);
		adapter = new ViewPagerAdapter(pageViews);
		setOnPageChangeListener(new PhotoPageChangeListener(this));
	}

	/**
	 * Twice the row height, e.g. 120 px rows give 240.
	 */
	public int getPeekHeight() {
		return listItemHeight + listItemHeight;
	}

	/**
	 * The layout params must be RelativeLayout.LayoutParams because of the cast. The view starts
	 * at list-item height with top as its top margin. The margin then animates to 0 while
	 * the height grows by imageOffset.
	 */
	public void showInfo(BaseListInfo info, int top) {
		this.info = info;
		boolean hasImage = false;
		File f = null;
		// The cached image is loaded only when its file exists on disc; a null URL, a cache miss
		// or a failed load falls back to the bundled cover.
		if (info.imageUrl != null) {
			f = ImageLoader.getInstance().getDiscCache().get(info.imageUrl);
			hasImage = f != null && f.exists();
		}
		Bitmap bm = null;
		if (hasImage)
			bm = ImageLoader.getInstance().loadImageSync(info.imageUrl, ImageOptions.getInstance().getTravelLineOptions());
		if (bm != null)
			setCoverBitmap(bm);
		else {
			bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_travel_line_cover);
			setCoverBitmap(bm);
		}
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) getLayoutParams();
		p.height = listItemHeight;
		p.topMargin = top;
		setLayoutParams(p);
		setVisibility(VISIBLE);
		// Started after the params are set so the height grows from listItemHeight; with top 120
		// the margin scroller walks the margin from 120 to 0 at the same time.
		heightScroller.startScroll(imageOffset);
		currentTopMargin = top;
		if (currentTopMargin != 0)
			marginScroller.startScroll(currentTopMargin);
	}

	private void applyLineInterest(LineInfo info) {
		setInterest(info.hasInterested(), info.interestNum);
	}

	private void applyRobInterest(RobInfo info) {
		setInterest(info.hasInterested(), info.interestNum);
	}
	private Button interestButton;
	/**
	 * Does nothing until setInterestViews supplies a button. Both branches set the same label;
	 * only the icon differs. setBounds is required because setCompoundDrawables draws the drawable
	 * at its own bounds.
	 */
	public void setInterest(boolean interested, int num) {
		if (interestButton != null) {
			Drawable d;
			if (interested) {
				d = getResources().getDrawable(R.drawable.btn_interest_pressed);
				interestButton.setText(getResources().getString(R.string.be_interested) + " " + num);
			} else {
				d = getResources().getDrawable(R.drawable.btn_interest_normal);
				interestButton.setText(getResources().getString(R.string.be_interested) + " " + num);
			}
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

			interestButton.setCompoundDrawables(d, null, null, null);
		}
	}
	private View infoView;
	/**
	 * Collapse reuses the expand amounts with the sign flipped; the negative height distance makes
	 * the height scroller call reset when it ends.
	 */
	public void hide() {
		heightScroller.startScroll(-imageOffset);
		if (currentTopMargin != 0)
			marginScroller.startScroll(-currentTopMargin);
		if (infoView != null) {
			infoView.setVisibility(GONE);
		}
	}

	/**
	 * Runs when an expanding height animation ends. Any info that is not a LineInfo is cast to
	 * RobInfo, so info must be one of those two types.
	 */
	private void onExpanded() {
		if (info != null) {
			if (info instanceof LineInfo)
				applyLineInterest((LineInfo)info);
			else
				applyRobInterest((RobInfo)info);
		}
		if (infoView != null) {
			infoView.setVisibility(VISIBLE);
		}
	}

	/**
	 * The adapter is detached before the list is cleared because detaching destroys the current
	 * pages through destroyItem, which looks them up in pageViews by position.
	 */
	private void reset() {
		setVisibility(GONE);
		setAdapter(null);
		pageViews.clear();
	}

	/**
	 * The previous cover is dropped first, so the pager holds one page. Setting the adapter again
	 * makes the pager re-read the page count after the add.
	 */
	private void setCoverBitmap(Bitmap bmp) {
		reset();
		ImageView image = new ImageView(getContext());
		image.setImageBitmap(bmp);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		pageViews.add(image);
		setAdapter(adapter);
	}

	// Animates the height of this view; collapses or expands when done
	private class HeightScroller implements Runnable {
		/**
		 * Sign of the last requested scroll: negative means collapse, otherwise expand.
		 */
		int distance = Integer.MAX_VALUE;

		final android.widget.Scroller scroller = new android.widget.Scroller(getContext(),
				new AccelerateDecelerateInterpolator());
		/**
		 * Scroller Y already applied; each frame applies only the difference from it.
		 */
		private int lastOffset;

		private void removeSelf() {
			removeCallbacks(this);
		}

		/**
		 * Starts an open-ended fling on the same scroller; a negative velocity starts at
		 * Integer.MAX_VALUE so Y has room to fall, a positive one starts at 0.
		 */
		public void fling(int velocityY) {
			if (velocityY != 0) {
				removeSelf();
				lastOffset = velocityY < 0 ? Integer.MAX_VALUE : 0;
				scroller.fling(0, lastOffset, 0, velocityY, 0, 0, 0, Integer.MAX_VALUE);
				post(this);
			}
		}

		/**
		 * Cancels any running animation and pending frame first, so hide during an expand takes
		 * over. Y runs from 0 to offset in 200 ms; e.g. offset 280 with frames at Y 70 and 190
		 * grows the height by 70, then by 120.
		 */
		public void startScroll(int offset) {
			stopScroller();

			distance = offset;
			removeSelf();
			lastOffset = 0;
			scroller.startScroll(0, 0, 0, distance, 200);
			post(this);
		}

		public void stop() {
			stopScroller();
		}

		private void stopScroller() {
			if (!scroller.isFinished()) {
				scroller.forceFinished(true);
			}
		}

		/**
		 * One frame, run on the UI thread through post; reposts itself until the scroller reports
		 * it is done, then picks the end action.
		 */
		public void run() {
			final android.widget.Scroller scroller = this.scroller;
			boolean more = scroller.computeScrollOffset();
			final int y = scroller.getCurrY();

			final int delta = y - lastOffset;

			if (more) {
				growHeight(delta);
				lastOffset = y;
				post(this);
			} else {
				stopScroller();
				onFinished();
			}
		}

		private void growHeight(int deltaY) {
			ViewGroup.LayoutParams p = getLayoutParams();
			p.height += deltaY;
			setLayoutParams(p);
		}

		private void onFinished() {
			if (distance < 0) {
				reset();
			} else {
				onExpanded();
			}
		}
	}

	// Animates the top margin of this view
	private class MarginScroller implements Runnable {
		int distance = Integer.MAX_VALUE;

		final android.widget.Scroller scroller = new android.widget.Scroller(getContext(),
				new AccelerateDecelerateInterpolator());
		private int lastOffset;

		private void removeSelf() {
			removeCallbacks(this);
		}

		public void fling(int velocityY) {
			if (velocityY != 0) {
				removeSelf();
				lastOffset = velocityY < 0 ? Integer.MAX_VALUE : 0;
				scroller.fling(0, lastOffset, 0, velocityY, 0, 0, 0, Integer.MAX_VALUE);
				post(this);
			}
		}

		public void startScroll(int offset) {
			stopScroller();

			distance = offset;
			removeSelf();
			lastOffset = 0;
			scroller.startScroll(0, 0, 0, distance, 200);
			post(this);
		}

		public void stop() {
			stopScroller();
		}

		private void stopScroller() {
			if (!scroller.isFinished()) {
				scroller.forceFinished(true);
			}
		}

		public void run() {
			final android.widget.Scroller scroller = this.scroller;
			boolean more = scroller.computeScrollOffset();
			final int y = scroller.getCurrY();

			final int delta = y - lastOffset;

			if (more) {
				// Keep going if we haven't reached the end of the scroll
				if (moveMargin(delta)) {
					lastOffset = y;
					post(this);
				} else {
					stopScroller();
					finish();
				}
			} else {
				stopScroller();
				finish();
			}
		}

		/**
		 * Subtracting makes a positive scroll shrink the margin: startScroll(120) moves it from
		 * 120 to 0, startScroll(-120) from 0 back to 120.
		 */
		private boolean moveMargin(int delta) {
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) getLayoutParams();
			p.topMargin -= delta;
			setLayoutParams(p);
			return true;
		}

		private void finish() {
		}
	}

	public class ViewPagerAdapter extends PagerAdapter {
		private final List<View> views;

		public ViewPagerAdapter(final List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(final View container, final int position,
				final Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(final View container) {
		}

		@Override
		public int getCount() {
			// Counts the shared list, so it matches whatever setCoverBitmap last added.
			return views != null ? views.size() : 0;
		}

		@Override
		public Object instantiateItem(final View container, final int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(final View view, final Object object) {
			return view == object;
		}

		@Override
		public void restoreState(final Parcelable state, final ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(final View container) {
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes the pager drop and recreate pages whenever the
			// adapter changes.
			return POSITION_NONE;
		}
	}

	public String getHtmlUrl() {
		// Null for any info that is not a LineInfo, including before showInfo.
		return info instanceof LineInfo ? ((LineInfo) info).htmlUrl : null;
	}

	/**
	 * topView is shown when expansion finishes and hidden by hide; interest is the button
	 * setInterest updates.
	 */
	public void setInterestViews(View topView, Button interest) {
		infoView = topView;
		interestButton = interest;
	}

}
