/*
 * Footer row whose inner content view is resized directly to show how far it has been pulled. Its
 * state picks the arrow animation, the progress bar visibility and the tip text. Its mode picks
 * between a drag-sized row (auto) and a fixed wrap-content "click for more" prompt. The message
 * and completed flag stored by setMessage are read when the row enters LOADED and by the list when
 * deciding whether to collapse it.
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
 * 拉动刷新,下拉,上拉,底部
 */
public class FooterView extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_RELEASE = 1;
	public final static int MODE_AUTO = 0;
	public final static int MODE_CLICK = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_LOADED = 3;
	private final static int ANIMATION_DURATION = 250;

	private int state = STATE_NORMAL;
	private int mode = MODE_AUTO;
	private String message;
	private boolean completed;
	private View contentView = null;
	private ImageView arrowImage = null;
	private ProgressBar progressBar = null;
	private TextView tipsText = null;
	private RotateAnimation arrowReverseAnim = null;
	private RotateAnimation arrowFlipAnim = null;

	public FooterView(Context context) {
		this(context, null);
	}

	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// The content starts at height 0, so the footer is invisible until pulled or switched to
		// click mode.
		LinearLayout.LayoutParams contentViewLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		contentView = LayoutInflater.from(context).inflate(
				ResourceIds.getLayoutId(context,"lp_listview_layout_list_loader_footer"), null);
		addView(contentView, contentViewLayoutParams);
		arrowImage = (ImageView) contentView.findViewById(ResourceIds.getIdId(context, "ivLoaderArrow"));
		progressBar = (ProgressBar) contentView.findViewById(ResourceIds.getIdId(context, "pbLoaderWaiting"));
		tipsText = (TextView) contentView.findViewById(ResourceIds.getIdId(context, "loader_tips"));
		// Rotates the arrow 180 degrees about its centre; fillAfter keeps the end pose once the
		// animation stops.
		arrowFlipAnim = new RotateAnimation(0, 180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowFlipAnim.setDuration(ANIMATION_DURATION);
		arrowFlipAnim.setFillAfter(true);
		arrowReverseAnim = new RotateAnimation(180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowReverseAnim.setDuration(ANIMATION_DURATION);
		arrowReverseAnim.setFillAfter(true);
	}

	public void setMode(int m) {
		mode = m;
		// Values other than MODE_AUTO and MODE_CLICK are stored but change nothing on screen.
		switch (mode) {
		case MODE_AUTO:
			setAutoMode();
			break;
		case MODE_CLICK:
			setClickMode();
			break;
		}
	}

	public int getMode() {
		return mode;
	}

	public void setState(int state) {
		// Returning on an unchanged state stops the arrow animation from restarting on every move
		// event during a drag.
		if (this.state == state)
			return;

		arrowImage.clearAnimation();
		if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
		switch (state) {
		case STATE_NORMAL:
			arrowImage.setVisibility(View.VISIBLE);
			arrowImage.startAnimation(arrowReverseAnim);
			tipsText.setText(ResourceIds.getStringId(getContext(), "pull_up_for_more"));
			break;
		case STATE_RELEASE:
			arrowImage.setVisibility(View.VISIBLE);
			arrowImage.startAnimation(arrowFlipAnim);
			tipsText.setText(ResourceIds.getStringId(getContext(), "release_for_more"));
			break;
		case STATE_LOADING:
			arrowImage.setVisibility(View.GONE);
			tipsText.setText(ResourceIds.getStringId(getContext(), "loading"));
			break;
		case STATE_LOADED:
			arrowImage.setVisibility(View.GONE);
			// A null or empty message falls back to the default loaded text.
			if (TextUtils.isEmpty(message)) {
				tipsText.setText(ResourceIds.getStringId(getContext(), "load_ok"));
			} else {
				tipsText.setText(message);
			}
			break;
		}
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setFooterHeight(int height) {
		int newHeight = height;
		// Negative heights from pulling past closed are clamped: -14 becomes 0.
		if (newHeight <= 0) {
			newHeight = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		lp.height = newHeight;
		contentView.setLayoutParams(lp);
	}

	public int getFooterHeight() {
		// Reports the laid-out height, so it can lag a setFooterHeight call until the next layout
		// pass.
		return contentView.getHeight();
	}
	
	public void setAutoMode() {
		arrowImage.clearAnimation();
		arrowImage.setVisibility(View.VISIBLE);
		tipsText.setText(ResourceIds.getStringId(getContext(), "pull_up_for_more"));
		setFooterHeight(0);
	}

	public void setClickMode() {
		arrowImage.clearAnimation();
		arrowImage.setVisibility(View.GONE);
		tipsText.setText(ResourceIds.getStringId(getContext(), "click_for_more"));
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		// Wrap content shows the whole click prompt regardless of any drag height.
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	public void setMessage(String message, boolean completed) {
		this.message = message;
		this.completed = completed;
	}

	public boolean isCompleted() {
		return completed;
	}
}
