package com.mz.ui;

import android.support.v4.view.ViewPager;

import com.mz.beans.BaseListInfo;
import com.mz.beans.LineInfo;
import com.mz.beans.RobInfo;

/**
 * Keeps the interest button on the shown item's state when the cover pager lands on a page.
 */
class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final RobIntroPhotoLayout layout;

	PhotoPageChangeListener(RobIntroPhotoLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Any info that is not a LineInfo is a RobInfo, as in the layout's onExpanded.
		BaseListInfo info = layout.getInfo();
		if (info instanceof LineInfo) {
			layout.setInterest(((LineInfo) info).hasInterested(), ((LineInfo) info).interestNum);
		} else if (info != null) {
			layout.setInterest(((RobInfo) info).hasInterested(), ((RobInfo) info).interestNum);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
