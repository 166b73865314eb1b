package com.mz.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the detail panel once its exit animation ends, and tells the panel's click listener with a
 * null view. Serves both panels; exactly one of the two fields is set.
 */
class ExitAnimationListener implements Animation.AnimationListener {
	final TravelLineDetailContentLayout lineLayout;
	final RobIntroContentLayout robLayout;

	ExitAnimationListener(TravelLineDetailContentLayout layout) {
		this.lineLayout = layout;
		this.robLayout = null;
	}

	ExitAnimationListener(RobIntroContentLayout layout) {
		this.lineLayout = null;
		this.robLayout = layout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (lineLayout != null) {
			lineLayout.dismiss();
		} else {
			// The reverse of bindInfo, which shows the panel and its cover.
			robLayout.setVisibility(View.GONE);
			robLayout.coverView.setVisibility(View.GONE);
			if (robLayout.enrollClickListener != null) {
				robLayout.enrollClickListener.onClick(null);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
