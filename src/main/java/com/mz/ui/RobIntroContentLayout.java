/*
 * Detail panel that fills one shared set of text views and buttons from either a LineInfo or a
 * RobInfo, sets its background from the cached cover image, and animates in and out. setListener
 * must run before bindInfo, because it finds coverView, which bindInfo then makes visible. For a
 * RobInfo, the enroll button is first set from local counts and times, and then a GET request for
 * enroll state is sent to EnrollStateResponseListener, which holds this layout and the info.
 */
package com.mz.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Html;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class RobIntroContentLayout extends RelativeLayout{
	
	public RobIntroContentLayout(Context context) {
		super(context);
		this.context = context;
	}

	public RobIntroContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public RobIntroContentLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Set by whichever constructor ran; used to build RequestParams in queryActivityState.
	 */
	private Context context;
	OnClickListener enrollClickListener;
	public void setOnEnrollClickListener(OnClickListener listener) {
		this.enrollClickListener = listener;
	}
	
	private TravelDetailController listener;
	/**
	 * Safe to call before setListener: with no controller set, nothing happens.
	 */
	public void notifyListener() {
		if (listener != null) {
			listener.reload();
		}
	}

	/**
	 * coverPadding becomes 40 dp in pixels, truncated, so density 1.5 gives 60 and density 2.0
	 * gives 80. The cover view must already be a child, because the result of findViewById is
	 * dereferenced at once.
	 */
	public void setListener(TravelDetailController listener) {
		this.listener = listener;
		coverPadding = (int) (40.0F * AppUtils.getScreenDensity(getContext()));
		coverView = findViewById(R.id.iv_travel_detail_text_cover);
		coverView.setOnTouchListener(coverTouchListener);
	}
	/**
	 * Created during field initialization with this layout, and attached to coverView in
	 * setListener.
	 */
	private OnTouchListener coverTouchListener = new IntroTouchListener(this);

	View coverView;
	/**
	 * Any info that is not a LineInfo is cast to RobInfo, so any other subclass throws
	 * ClassCastException.
	 */
	@SuppressLint("NewApi")
	public void bindInfo(BaseListInfo info) {
		
		if (info instanceof LineInfo) {
			bindLineInfo((LineInfo) info);
		} else {
			bindRobInfo((RobInfo) info);
		}

		// background: scaled, flipped and blurred copy of the cached cover image
		if (Build.VERSION.SDK_INT >= 17) {
			// Only on API 17 and later is the disk-cached file for imageUrl used as the background
			// source; older versions get the gray color.
			String pic = ImageLoader.getInstance().getDiskCache().get(info.imageUrl).getAbsolutePath();
			if (new File(pic).exists()) {
				// The image is decoded small through decodeFileScaled(pic, 50, 50), flipped
				// vertically and then blurred count times, so count 1 means one blur pass.
				Bitmap flip = ImageUtils2.decodeFileScaled(pic, 50, 50);
				flip = ImageUtils2.flipVertical(flip);
				int count = 1;
				for (int i = 0; i < count; i++) {
					flip = ImageUtils2.blurBitmap(flip, getContext());
				}
	
				setBackground(new BitmapDrawable(getResources(), flip));
			} else {
				setBackgroundColor(getResources().getColor(R.color.gray)) ;
			}
		} else {
			setBackgroundColor(getResources().getColor(R.color.gray)) ;
		}

		// The panel is shown, animated in, and coverView is made visible; coverView is null until
		// setListener has run.
		setVisibility(VISIBLE);
		startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.travel_detail_text_entry));
		coverView.setVisibility(VISIBLE) ;
	}

	/**
	 * Loaded on the first playExitAnimation call and reused; its ExitAnimationListener is attached
	 * only at that first load.
	 */
	private Animation exitAnimation;

	/**
	 * Public; it stays zero until setListener sets it.
	 */
	public int coverPadding;

	/**
	 * The parameters are appended to QUERY_CUSTOM_ACT for a GET with an empty body; the reply goes
	 * to EnrollStateResponseListener, which is given this layout and the info.
	 */
	private void queryActivityState(final RobInfo info) {
		RequestParams params = new RequestParams(context) ;
		params.add("custId", UserSession.getInstance(getContext()).getCustId()+"") ;
		params.add("actId", info.id+"") ;
		BeanRequest<GetEnrollStateResp> request = new BeanRequest<GetEnrollStateResp>(Urls.QUERY_CUSTOM_ACT
				+ params.toString(), "", Request.Method.GET,
				GetEnrollStateResp.class,
				new EnrollStateResponseListener(this,
						info));
		request.execute(getContext());
	}
	

	/**
	 * actContent newlines become <br> because Html.fromHtml collapses plain line breaks; a null
	 * actContent throws there.
	 */
	private void bindRobInfo(RobInfo info) {

		 (((TextView) findViewById(R.id.tv_travel_detail_title)))
		.setText(info.name);
		
		TextView priceTv = (TextView) findViewById(R.id.tv_travel_detail_price);
		priceTv.setText(getResources().getString(R.string.rmb_sign) + AppUtils.formatFloat(info.useMoney));
		// The strike-through is ORed into the existing paint flags, so other flags survive;
		// bindLineInfo later replaces all of them.
		priceTv.getPaint().setFlags(
				priceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		((TextView) findViewById(R.id.tv_travel_detail_youhui))
				.setText(String.format(getResources().getString(
						R.string.use_dijin_ticket_buy),
						AppUtils.formatFloat(info.useMoney)));

		(((TextView) findViewById(R.id.tv_travel_detail_left1)))
				.setText(info.sellerName);

		(((TextView) findViewById(R.id.tv_travel_detail_right1)))
				.setText((String.format(getResources().getString(
						R.string.activity_start),
						AppUtils.formatMonthDayTime(info.startTime))));

		(((TextView) findViewById(R.id.tv_travel_detail_left2)))
				.setText(String.format(getResources().getString(
						R.string.left_count), info.showCount));

		(((TextView) findViewById(R.id.tv_travel_detail_right2)))
				.setText((String.format(getResources().getString(
						R.string.activity_end),
						AppUtils.formatMonthDayTime(info.endTime))));

		(((TextView) findViewById(R.id.tv_travel_detail_intro))).setText(Html
				.fromHtml(info.actContent.replaceAll("\n", "<br>")));
		// Buttons are null-checked because findViewById returns null when the inflated layout
		// lacks that ID.
		Button shareBtn = ((Button) findViewById(R.id.btn_travel_detail_share));
		if (shareBtn != null) {
			if (info.isCanShare()) {
				shareBtn.setVisibility(VISIBLE);
			} else {
				shareBtn.setVisibility(GONE);
			}
		}
		// The button is set from local data first, and then the server enroll-state query is sent.
		updateEnrollButton(info);
		queryActivityState(info);
		// INVISIBLE keeps the button's space in the layout, unlike GONE.
		Button viewBtn = ((Button) findViewById(R.id.btn_view_line_detail));
		if (viewBtn != null) {
			viewBtn.setVisibility(INVISIBLE);
		}
		
	}
	
	/**
	 * Checks run in order. A remaining count of 0 or less always shows the over icon, even inside
	 * the time window. Otherwise a start time after now shows not started, and an end time before
	 * now shows over. Only inside the window is the button enabled and styled by enrollment. Times
	 * are compared with currentTimeMillis, so they must be epoch milliseconds; for example,
	 * laveCount 5 with startTime one hour ahead gives the disabled not-started icon.
	 */
	public void updateEnrollButton(final RobInfo info) {
		Button btn = ((Button) findViewById(R.id.btn_travel_detail_enroll));
		if (btn != null) {
			
			if (info.laveCount <= 0) {
				btn.setBackgroundResource(R.drawable.icon_over);
				btn.setEnabled(false);
			} else {
				long now = System.currentTimeMillis();
				if (info.startTime > now) {
					btn.setBackgroundResource(R.drawable.icon_not_start) ;
					btn.setEnabled(false) ;
				} else if (now > info.endTime) {
					btn.setBackgroundResource(R.drawable.icon_over);
					btn.setEnabled(false);
				} else {
					btn.setEnabled(true) ;
					setEnrollButtonState(info.hasEnrolled(), true) ;
				}
			}
		
		}
	}

	

	private void applyScale(float scale) {

	}


	private void bindLineInfo(LineInfo info) {

		 (((TextView) findViewById(R.id.tv_travel_detail_title)))
		.setText(info.name);
		
		TextView priceTv = (TextView) findViewById(R.id.tv_travel_detail_price);
		priceTv.setText(getResources().getString(R.string.rmb_sign) + AppUtils.formatFloat(info.martPrice));
		 // setFlags replaces every paint flag with anti-aliasing alone, which clears a
		 // strike-through left by an earlier RobInfo binding on the same view.
		 priceTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);

		((TextView) findViewById(R.id.tv_travel_detail_youhui))
				.setText(info.discountDesc);

		(((TextView) findViewById(R.id.tv_travel_detail_left1)))
				.setText(info.lineItem);

		(((TextView) findViewById(R.id.tv_travel_detail_right1)))
				.setText((info.lineHotel));

		(((TextView) findViewById(R.id.tv_travel_detail_left2)))
				.setText((info.lineSights));

		(((TextView) findViewById(R.id.tv_travel_detail_right2)))
				.setText((info.travelTime));

		(((TextView) findViewById(R.id.tv_travel_detail_intro)))
				.setText((info.remark));
		
		Button shareBtn = ((Button) findViewById(R.id.btn_travel_detail_share));
		if (shareBtn != null) {
			// Always shown for lines, whereas for robs isCanShare decides.
			shareBtn.setVisibility(VISIBLE);
		}

		// isRobType false selects the enroll selector when not enrolled; lines get no count or
		// time checks.
		setEnrollButtonState(info.hasEnrolled(),false) ;
		
		if (info.isEnrollStateInited() && ! info.isCollectStateInited()) {
		}
		
		Button viewBtn = ((Button) findViewById(R.id.btn_view_line_detail));
		if (viewBtn != null) {
			viewBtn.setVisibility(VISIBLE);
		}
	}

	/**
	 * Restarting the same cached Animation fires the listener attached at first load on every run.
	 */
	public void playExitAnimation() {
		if (exitAnimation == null) {
			exitAnimation = AnimationUtils.loadAnimation(getContext(),
					R.anim.travel_detail_text_exit);
			exitAnimation.setAnimationListener(new ExitAnimationListener(this));
			startAnimation(exitAnimation);
		} else {
			startAnimation(exitAnimation);
		}
	}

	/**
	 * The button is always enabled first, so a caller that wants it disabled must do that
	 * afterwards. An enrolled user gets the view-detail selector for either type; otherwise robs
	 * get the rob selector and lines the enroll selector.
	 */
	public void setEnrollButtonState(boolean hasEnrolled, boolean isRobType) {
		Button btn = ((Button) findViewById(R.id.btn_travel_detail_enroll));
		if (btn != null) {
			btn.setEnabled(true);
			if (hasEnrolled) {
				btn.setBackgroundResource(R.drawable.selector_btn_view_detail);
			} else {
				if (isRobType) {
					btn.setBackgroundResource(R.drawable.selector_btn_rob);
				} else {
					btn.setBackgroundResource(R.drawable.selector_btn_enroll);
				}
			}
		}

	}
}
