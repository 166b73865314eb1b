/*
 * Fills and animates a white detail panel for a list item, tinted with a color taken from its
 * cached cover image. setupViews must run first: it finds the center panel and the share and ask
 * buttons in the activity, finds the intro text in this layout, and rounds the two buttons. show
 * derives the accent color, tints the buttons, makes the panel visible and plays the entry
 * animation. exitDetail plays the exit animation and hides the center panel, the intro and the
 * share row. Clicks are reported through one listener, always with a null view.
 */
package com.mz.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lp.net.base.Request;
import com.mz.beans.BaseListInfo;
import com.mz.beans.LineInfo;
import com.mz.beans.RobInfo;
import com.mz.bussiness.net.GetEnrollStateResp;
import com.mz.config.UserSession;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.util.AppUtils;
import com.mz.lib.util.ImageUtils2;
import com.mz.tour.R;
import com.mz.widget.RoundButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class TravelLineDetailContentLayout extends RelativeLayout {

	public TravelLineDetailContentLayout(Context context) {
		super(context);
		this.context = context;
	}

	public TravelLineDetailContentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public TravelLineDetailContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private RoundButton askButton;

	private RoundButton shareButton;

	private View centerView;

	private int color;

	private Animation entryAnimation;

	private TextView introText;

	public int widthOffset;

	private LineInfo lineInfo;

	private Animation exitAnimation;

	private Context context;

	@Override
	public void draw(Canvas canvas) {
		// White is painted on every draw before the background and children, so any area the
		// background leaves transparent shows white.
		canvas.drawColor(Color.WHITE);
		super.draw(canvas);
	}

	private View.OnClickListener clickListener;

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void notifyClick() {
		if (clickListener != null)
			clickListener.onClick(null);
	}

	public void setupViews(Activity activity) {
		// 40 dp in pixels, e.g. 80 at density 2.
		widthOffset = (int) (AppUtils.getScreenDensity(getContext()) * 40);
		centerView = activity.findViewById(R.id.layout_travel_intro_center);
		introText = (TextView) findViewById(R.id.tv_travel_detail_intro);
		entryAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.travel_detail_text_entry);
		entryAnimation.setAnimationListener(new EntryAnimationListener(this));
		shareButton = (RoundButton) activity.findViewById(R.id.btn_travel_detail_share);
		// 17 dp corner radius, 34 px at density 2.
		int cSize = (int) (17 * AppUtils.getScreenDensity(activity));
		shareButton.setRadius(cSize, cSize);
		shareButton.updateBackground();
		askButton = (RoundButton) activity.findViewById(R.id.btn_travel_detail_ask);
		askButton.setRadius(cSize, cSize);
		askButton.updateBackground();
	}

	@SuppressLint("NewApi")
	public void show(final BaseListInfo info) {
		resetBackground(info);
		// The cast means show only accepts LineInfo items; the color must already be set by
		// resetBackground before updateLineViews tints the buttons.
		lineInfo = (LineInfo) info;
		updateLineViews(lineInfo);
		setVisibility(VISIBLE);
		if (centerView != null)
			centerView.setVisibility(VISIBLE);
		startAnimation(entryAnimation);
	}

	// Picks the accent color from the cached cover image and stores it
	public int extractColor(String url) {
		int defaultColor = getResources().getColor(R.color.btn_blue_normal);
		// Below API 17 no image is read and the default color is used; a cached file that does not
		// exist gives black.
		if (Build.VERSION.SDK_INT >= 17) {
			File imgFile = ImageLoader.getInstance().getDiscCache().get(url);
			String img = imgFile.getAbsolutePath();
			File f = new File(img);
			if (f.exists()) {
				Bitmap bmp = ImageUtils2.decodeFileScaled(img, 50, 50);
				color = ImageUtils2.pickVividPixel(bmp);
				// A result of -1 from the picker falls back to the default color.
				if (color == -1)
					color = defaultColor;
				else {
					int r = (color >> 16) & 0xFF;
					int g = (color >> 8) & 0xFF;
					int b = color & 0xFF;
					// Colors close to white, with every channel above 155, are replaced:
					// 0xFFC8D2E6 has r 200, g 210, b 230 and becomes the default, while 0xFF3366CC
					// keeps its color because r is 51.
					if (Math.abs(r - 255) < 100 && Math.abs(g - 255) < 100
							&& Math.abs(b - 255) < 100) {
						color = defaultColor;
					}
				}
			} else
				color = getResources().getColor(R.color.black);
		} else
			color = defaultColor;
		return color;
	}

	@SuppressLint("NewApi")
	private void resetBackground(BaseListInfo info) {
		// White is set here because extractColor only updates the color field and leaves the
		// background alone.
		setBackgroundColor(Color.WHITE);
		extractColor(info.imageUrl);
	}

	@SuppressLint("NewApi")
	private void setBlurredBackground(BaseListInfo info) {
		if (Build.VERSION.SDK_INT >= 17) {
			File imgFile = ImageLoader.getInstance().getDiscCache().get(info.imageUrl);
			String img = imgFile.getAbsolutePath();
			File f = new File(img);
			if (f.exists()) {
				Bitmap bmp = ImageUtils2.decodeFileScaled(img, 50, 50);
				// Flips the downscaled sample upside down, then applies one blur pass before using
				// it as the background; a missing file or an API below 17 gives gray.
				bmp = ImageUtils2.flipVertical(bmp);
				for (int i = 0; i < 1; i++)
					bmp = ImageUtils2.blurBitmap(bmp, getContext());
				setBackground(new BitmapDrawable(getResources(), bmp));
			} else
				setBackgroundColor(getResources().getColor(R.color.gray));
		} else
			setBackgroundColor(getResources().getColor(R.color.gray));
	}

	private void queryEnrollState(RobInfo info) {
		// Nothing is sent unless a user is logged in; the response goes to RobEnrollStateListener
		// with this layout and the item.
		if (UserSession.getInstance(getContext()).isLoggedIn()) {
			RequestParams params = new RequestParams(context); // 发送请求的参数
			params.add("custId", UserSession.getInstance(getContext()).getCustId() + "");
			params.add("actId", info.id + "");
			BeanRequest<GetEnrollStateResp> request = new BeanRequest<GetEnrollStateResp>(
					Urls.QUERY_CUSTOM_ACT + params.toString(), "", Request.Method.GET,
					GetEnrollStateResp.class, new RobEnrollStateListener(this, info));
			request.execute(getContext());
		}
	}

	public void updateEnrollButton(RobInfo item) {
		Button enrollButton = (Button) findViewById(R.id.btn_travel_detail_enroll);
		if (enrollButton != null) {
			long now = System.currentTimeMillis();
			// Enrollment is open only while startTime <= now <= endTime; e.g. with start 1000 and
			// end 2000, now 500 is not started, 2500 is over, and 1500 enables the button with the
			// rob or enrolled background.
			if (item.startTime > now) {
				enrollButton.setBackgroundResource(R.drawable.icon_not_start);
				enrollButton.setEnabled(false);
			} else if (now > item.endTime) {
				enrollButton.setBackgroundResource(R.drawable.icon_over);
				enrollButton.setEnabled(false);
			} else {
				enrollButton.setEnabled(true);
				setEnrollButtonState(item.hasEnrolled(), true);
			}
		}
	}

	/**
	 * All tinting uses the color from the last extractColor; the interest state is set only when
	 * the center panel exists.
	 */
	private void updateLineViews(LineInfo item) {
		if (centerView != null) {
			RoundButton button = (RoundButton) centerView.findViewById(R.id.btn_view_line_detail);
			if (button != null) {
				button.setButtonColor(color);
				button.invalidate();
			}
			button = (RoundButton) centerView.findViewById(R.id.btn_travel_detail_enroll);
			if (button != null) {
				button.setButtonColor(color);
				button.invalidate();
			}
			setInterestState(item.hasInterested(), item.interestNum);
		}
		if (askButton != null) {
			askButton.setButtonColor(color);
			askButton.invalidate();
		}
		if (shareButton != null) {
			shareButton.setButtonColor(color);
			// Concatenating with an empty string turns a null description into the text null. The
			// share button's grandparent container is shown with it.
			shareButton.setText(item.discountDesc + "");
			((View) shareButton.getParent().getParent()).setVisibility(VISIBLE);
		}
	}

	private void updateIntro() {
		if (lineInfo != null) {
			introText.setText(lineInfo.remark + "");
			introText.setTextColor(color);
		}
	}

	public void setInterestState(boolean interested, int num) {
		// Needs centerView from setupViews; a missing interest button is ignored. setBounds lets
		// setCompoundDrawables show the icon at its natural size.
		Button interest = (Button) centerView.findViewById(R.id.btn_travel_detail_interest);
		if (interest != null) {
			Drawable d;
			if (interested) {
				d = getResources().getDrawable(R.drawable.btn_interest_line_pressed);
				interest.setText(getResources().getString(R.string.be_interested) + " " + num);
			} else {
				d = getResources().getDrawable(R.drawable.btn_interest_line_normal);
				interest.setText(getResources().getString(R.string.be_interested) + " " + num);
			}
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

			interest.setCompoundDrawables(d, null, null, null);
		}
	}

	public void exitDetail() {
		// The exit animation and its listener are created once and reused on later exits.
		if (exitAnimation == null) {
			exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.travel_detail_text_exit);
			exitAnimation.setAnimationListener(new ExitAnimationListener(this));
		}
		startAnimation(exitAnimation);
		if (centerView != null)
			centerView.setVisibility(GONE);
		setIntroVisible(false);
		((View) shareButton.getParent().getParent()).setVisibility(GONE);
	}

	private void setIntroVisible(boolean visible) {
		if (introText != null)
			introText.setVisibility(visible ? VISIBLE : GONE);
	}

	protected void showIntro() {
		// Refreshes the text and color from the last shown line before making the intro visible.
		updateIntro();
		setIntroVisible(true);
	}

	/**
	 * Hides only this layout and leaves the center panel's visibility as it is.
	 */
	final void dismiss() {
		setVisibility(GONE);
		if (clickListener != null)
			clickListener.onClick(null);
	}

	public boolean isShowing() {
		// Reads the center panel rather than this layout, so it turns false as soon as exitDetail
		// runs, even while the exit animation still plays.
		return centerView.getVisibility() == VISIBLE;
	}

	public void setEnrollButtonState(boolean enrolled, boolean isRobType) {
		Button enrollButton = (Button) findViewById(R.id.btn_travel_detail_enroll);
		if (enrollButton != null) {
			// Always enables the button. enrolled takes precedence over isRobType.
			enrollButton.setEnabled(true);
			if (enrolled)
				enrollButton.setBackgroundResource(R.drawable.selector_btn_view_detail);
			else if (isRobType)
				enrollButton.setBackgroundResource(R.drawable.selector_btn_rob);
			else
				enrollButton.setBackgroundResource(R.drawable.selector_btn_enroll);
		}
	}

	public int getAccentColor() {
		// 0 until extractColor has run.
		return this.color;
	}

}
