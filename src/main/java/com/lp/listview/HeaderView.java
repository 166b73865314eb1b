/*
 * Pull-down refresh header whose inflated content view starts at height 0 and is resized through
 * setHeaderHeight, with getHeaderHeight reading back the same layout params. setState moves among
 * four states by switching the arrow, the progress bar and the tip text, flipping the arrow when
 * entering ready and reversing it only on the way from ready back to normal. setMessage stores a
 * text and a completed flag. The text replaces the default tip in the loaded state, so it must be
 * set before setState(STATE_LOADED).
 */
package com.lp.listview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部: states 0 normal, 1 ready, 2 refreshing, 3 loaded, like FooterView.
 */
public class HeaderView extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
	public final static int STATE_LOADED = 3;
	private final static int ANIMATION_DURATION = 250;

	private int state = STATE_NORMAL;
	private int mode;
	private String message;
	private boolean completed;
	private View contentView = null;
	private ImageView arrowImage = null;
	private ProgressBar progressBar = null;
	private TextView tipsText = null;
	private RotateAnimation arrowReverseAnim = null;
	private RotateAnimation arrowFlipAnim = null;

	public HeaderView(Context context) {
		this(context, null);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Height 0 keeps the header collapsed until a height is set.
		LinearLayout.LayoutParams contentViewLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		contentView = LayoutInflater.from(context).inflate(
				ResourceIds.getLayoutId(context, "lp_listview_layout_list_refresh_header"), null);
		addView(contentView, contentViewLayoutParams);
		arrowImage = (ImageView) contentView.findViewById(ResourceIds.getIdId(context, "ivArrow"));
		progressBar = (ProgressBar) contentView.findViewById(ResourceIds.getIdId(context, "pbWaiting"));
		tipsText = (TextView) contentView.findViewById(ResourceIds.getIdId(context, "refresh_tips"));
		arrowFlipAnim = new RotateAnimation(0, 180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowFlipAnim.setDuration(ANIMATION_DURATION);
		// Fill-after keeps the arrow turned 180 degrees once the flip ends, instead of snapping
		// back.
		arrowFlipAnim.setFillAfter(true);
		arrowReverseAnim = new RotateAnimation(180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowReverseAnim.setDuration(ANIMATION_DURATION);
		arrowReverseAnim.setFillAfter(true);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setState(int state) {
		// Repeating the current state returns early, so the arrow animation is not restarted.
		if (this.state == state)
			return;

		// Removes any filled rotation first, so for example leaving ready for refreshing does not
		// keep the arrow turned.
		arrowImage.clearAnimation();
		progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case STATE_NORMAL:
			arrowImage.setVisibility(View.VISIBLE);
			// Only ready leaves the arrow turned; from other states it is already upright after
			// clearAnimation.
			if (this.state == STATE_READY) {
				arrowImage.startAnimation(arrowReverseAnim);
			}
			tipsText.setText(ResourceIds.getStringId(getContext(), "pull_down_for_refresh"));
			break;
		case STATE_READY:
			arrowImage.setVisibility(View.VISIBLE);
			arrowImage.startAnimation(arrowFlipAnim);
			tipsText.setText(ResourceIds.getStringId(getContext(), "release_for_refresh"));
			break;
		case STATE_REFRESHING:
			arrowImage.setVisibility(View.GONE);
			tipsText.setText(ResourceIds.getStringId(getContext(), "refreshing"));
			break;
		case STATE_LOADED:
			arrowImage.setVisibility(View.GONE);
			// A null or empty message falls back to the default tip.
			if (TextUtils.isEmpty(message)) {
				tipsText.setText(ResourceIds.getStringId(getContext(), "refresh_ok"));
			} else {
				tipsText.setText(message);
			}
			break;
		}
		// Stored last because the normal branch compares against the previous state.
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		// Negative heights are clamped, so -30 gives 0.
		lp.height = Math.max(height, 0);
		contentView.setLayoutParams(lp);
	}

	public int getHeaderHeight() {
		return ((LinearLayout.LayoutParams) contentView.getLayoutParams()).height;
	}

	public void setMessage(String message, boolean completed) {
		this.message = message;
		this.completed = completed;
	}

	public boolean isCompleted() {
		return completed;
	}
}
