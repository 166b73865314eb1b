package com.mz.ui;

import android.view.animation.Animation;

/**
 * Shows the intro text once the detail panel has slid in.
 */
class EntryAnimationListener implements Animation.AnimationListener {
	final TravelLineDetailContentLayout layout;

	EntryAnimationListener(TravelLineDetailContentLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		layout.showIntro();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
