package com.mz.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * Refreshes the home screen for the tab its pager has landed on (line list or community).
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final BaseMainActivity activity;

	PageChangeListener(BaseMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// MainActivity's override also checks the matching tab and toggles the line panel.
		activity.onRefresh();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
