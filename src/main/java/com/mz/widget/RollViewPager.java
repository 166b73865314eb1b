package com.mz.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mz.lib.app.ImageOptions;
import com.mz.tour.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager: one image per URL, loaded through ImageLoader. After startRoll it moves to the
 * next image every few seconds, wrapping from the last to the first. The dot views, one per
 * image, follow the current page: dot_focus on it, dot_normal on the others.
 */
public class RollViewPager extends ViewPager {

	public interface OnPageClickListener {
		void onPageClick(int position);
	}

	/** Time each image stays before the pager rolls on, in milliseconds. */
	private static final long ROLL_INTERVAL = 4000;

	private final List<View> dots;

	private final List<String> imageUrls = new ArrayList<String>();

	private OnPageClickListener pageClickListener;

	private final Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			int count = imageUrls.size();
			if (count > 0) {
				setCurrentItem((getCurrentItem() + 1) % count);
			}
			postDelayed(this, ROLL_INTERVAL);
		}
	};

	public RollViewPager(Context context, List<View> dots) {
		super(context);
		this.dots = dots;
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateDots(position);
			}
		});
	}

	public void setImageUrls(ArrayList<String> urls) {
		imageUrls.clear();
		imageUrls.addAll(urls);
		setAdapter(new ImageAdapter());
		updateDots(getCurrentItem());
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		this.pageClickListener = listener;
	}

	/**
	 * Starts rolling; a second call restarts the interval rather than rolling twice as fast.
	 */
	public void startRoll() {
		removeCallbacks(rollTask);
		postDelayed(rollTask, ROLL_INTERVAL);
	}

	private void updateDots(int position) {
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setBackgroundResource(i == position ? R.drawable.dot_focus : R.drawable.dot_normal);
		}
	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pageClickListener != null) {
						pageClickListener.onPageClick(position);
					}
				}
			});
			ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView,
					ImageOptions.getInstance().getCategoryOptions());
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
