/*
 * Builds and shows PopupWindow dialogs over an activity's decor view: a waiting screen, title,
 * confirm and two-button dialogs, HTML and image dialogs, a guide tip anchored to a view, and two
 * share sheets. Most builders inflate a layout, make a full-screen fading popup, show it and hand
 * its buttons to small listener classes that dismiss the popup and then run the caller's callback.
 * Only the waiting screen keeps state, in the singleton's waitingWindow and waiting fields, which
 * BackClickListener and WaitingDismissListener also read or clear. The guide tip and share sheets
 * put a mask window from createMaskWindow behind them and remove it through the front popup's
 * dismiss listener.
 */
package com.mz.lib.app;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mz.bussiness.net.GetShareParamsResp;
import com.mz.config.UserSession;
import com.mz.tour.R;

public class PopupHelper {
	/**
	 * Shared instance, created lazily by getInstance and dropped by resetInstance so that the next
	 * getInstance call builds a fresh one.
	 */
	private static PopupHelper instance;
	/**
	 * The waiting popup currently held, or null; set once it is shown, and cleared by
	 * dismissWaiting, BackClickListener and WaitingDismissListener.
	 */
	PopupWindow waitingWindow;
	
	/**
	 * True from showWaiting until dismissWaiting; WaitingDismissListener finishes the activity
	 * only while it is true, which tells a close made by dismissWaiting apart from any other
	 * close.
	 */
	boolean waiting = false;
	
	/**
	 * Returns the same object on every call until resetInstance, creating it on the first call.
	 */
	public static PopupHelper getInstance() {
		if (instance == null) {
			instance = new PopupHelper();
		}
		return instance;
	}
	
	/**
	 * True when no popup is held or the held one is no longer showing.
	 */
	public boolean isWaitingHidden() {
		if (waitingWindow == null || !waitingWindow.isShowing()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Shows a full-screen waiting popup over act with msg in its content view, replacing any
	 * earlier waiting popup.
	 */
	public void showWaiting(String msg, boolean backable, Activity act) {
		// Closing the earlier popup first keeps a single waiting window; dismissWaiting sets
		// waiting to false before that dismiss, so the old window's listener does not finish the
		// activity, and only then is waiting set true for the new one.
		dismissWaiting();
		waiting = true;
		 
		 LayoutInflater inflater = (LayoutInflater) act.getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
		 
	     View view = inflater.inflate(R.layout.layout_dialog_waiting, null);
	     
	     
	     
	     if (view != null) {
	    	 // MATCH_PARENT in both directions makes the popup cover the whole activity.
	    	 final PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    	 window.setAnimationStyle(R.style.PopupAnimation_fade);
	    	 window.setFocusable(true);
	    	 // An empty ColorDrawable is transparent; with setFocusable it lets the popup handle
	    	 // the back key, which closes it and reaches WaitingDismissListener.
	    	 window.setBackgroundDrawable(new ColorDrawable());
	    	 
	    	 // closing the waiting popup while still waiting finishes the activity
	    	 window.setOnDismissListener(new WaitingDismissListener(this, act));
	    	 
	    	 // Each view lookup is null-checked, so a layout without that id simply skips the
	    	 // step.
	    	 TextView contenttv = (TextView)view.findViewById(R.id.content);
	    	 if (contenttv != null) {
	    		 contenttv.setText(msg);
	    	 }
	    	 
	    	 // The back button finishes act and clears waitingWindow through BackClickListener,
	    	 // without going through dismissWaiting.
	    	 View backbtn = view.findViewById(R.id.btn_back);
	    	 if (backbtn != null) {
	    		 backbtn.setOnClickListener(new BackClickListener(this, act));
	    	 }
	    	
	    		window.showAtLocation(act.getWindow().getDecorView(),Gravity.CENTER,0,0);
	    	// Stored only after showing; if inflation gave null, no window is stored although
	    	// waiting is already true.
	    	waitingWindow = window;
	     }
	}
	
	
	/**
	 * Does nothing when no popup is held. The dismiss listener reads waiting, so clearing it
	 * before dismiss keeps the listener from finishing the activity; reversing these two steps
	 * would close the screen behind the popup.
	 */
	public void dismissWaiting() {
		if (waitingWindow != null) {
			waiting = false;
			waitingWindow.dismiss();
			waitingWindow = null;
		}
	}
	
	/**
	 * Drops the shared instance; a popup held by the old instance is left as it is.
	 */
	public void resetInstance() {
		instance = null;
	}
	
	/**
	 * Shows a full-screen dialog from the two-vertical-button layout with only the cance button
	 * wired, to a DismissOnClickListener for this window; title and content views are hidden when
	 * their text is empty.
	 */
	public static void showTitleDialog(final Activity act, final String title, final Spanned content) {
		LayoutInflater inflater = (LayoutInflater) act.getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
		 
	     View view = inflater.inflate(R.layout.layout_dialog_tow_vertical_btn, null);
	     
	     
	     
	     if (view != null) {
	    	 final PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    	 window.setAnimationStyle(R.style.PopupAnimation_fade);
	    	 window.setFocusable(true);
	    	 window.setBackgroundDrawable(new ColorDrawable());
	    	 window.setOutsideTouchable(true);
	    	 window.showAtLocation(act.getWindow().getDecorView(),Gravity.CENTER,0,0);
	    	 window.setOnDismissListener(new NoOpDismissListener());
	    	 
	    	 view.findViewById(R.id.cance).setOnClickListener(new DismissOnClickListener(window));
	    	 
	    	 TextView contenttv = (TextView)view.findViewById(R.id.title);
	    	 if (contenttv != null) {
	    		 // TextUtils.isEmpty is true for null and for length 0, so a title of null or ""
	    		 // hides the view instead of showing blank text.
	    		 if (TextUtils.isEmpty(title)) {
	    			 contenttv.setVisibility(View.GONE);
	    		 } else {
	    			 contenttv.setText(title);
	    		 }
	    	 }
	    	 contenttv = (TextView)view.findViewById(R.id.content);
	    	 if (contenttv != null) {
	    		 // Spanned is a CharSequence, so the same empty check applies to content.
	    		 if (TextUtils.isEmpty(content)) {
	    			 contenttv.setVisibility(View.GONE);
	    		 } else {
	    			 contenttv.setText(content);
	    		 }
	    	 }
	    	 
	     }
	}
	
	/**
	 * Same layout and cance wiring as showTitleDialog, plus a visible confirm button; title and
	 * content are set as given, even when empty, and confirm is wrapped in a
	 * DismissThenClickListener with this window.
	 */
	public static void showConfirmDialog(final Activity act, final String title, final Spanned content, final String confirmName, final View.OnClickListener confirm) {
		LayoutInflater inflater = (LayoutInflater) act.getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
		 
	     View view = inflater.inflate(R.layout.layout_dialog_tow_vertical_btn, null);
	     
	     
	     
	     if (view != null) {
	    	 final PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    	 window.setAnimationStyle(R.style.PopupAnimation_fade);
	    	 window.setFocusable(true);
	    	 window.setBackgroundDrawable(new ColorDrawable());
	    	 window.setOutsideTouchable(true);
	    	 window.showAtLocation(act.getWindow().getDecorView(),Gravity.CENTER,0,0);
	    	 window.setOnDismissListener(new NoOpDismissListener());
	    	 
	    	 view.findViewById(R.id.cance).setOnClickListener(new DismissOnClickListener(window));
	    	 
	    	 TextView contenttv = (TextView)view.findViewById(R.id.title);
	    	 if (contenttv != null) {
	    		 contenttv.setText(title);
	    	 }
	    	 contenttv = (TextView)view.findViewById(R.id.content);
	    	 if (contenttv != null) {
	    		 contenttv.setText(content);
	    	 }
	    	 Button confirmbtn = (Button)view.findViewById(R.id.confirm);
	    	 // Made visible here whatever its state in the layout; its text is replaced only when
	    	 // confirmName is non-null, otherwise the layout's own label stays.
	    	 confirmbtn.setVisibility(View.VISIBLE);
	    	 if (confirmName != null) {
	    		 confirmbtn.setText(confirmName);
	    	 }
	    	 confirmbtn.setOnClickListener(new DismissThenClickListener(window, confirm));
	    	 
	     }
	}
	
	/**
	 * Like showConfirmDialog but on the confirm/cancel layout; confirm runs through
	 * DismissRunClickListener, which dismisses the popup and then calls confirm with a null view.
	 */
	public static void showConfirmCancelDialog(final Activity act, final String title, final Spanned content, final String confirmName, final View.OnClickListener confirm) {
		LayoutInflater inflater = (LayoutInflater) act.getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
		 
	     View view = inflater.inflate(R.layout.layout_dialog_confirm_cancel, null);
	     
	     
	     
	     if (view != null) {
	    	 final PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    	 window.setAnimationStyle(R.style.PopupAnimation_fade);
	    	 window.setFocusable(true);
	    	 window.setBackgroundDrawable(new ColorDrawable());
	    	 window.setOutsideTouchable(true);
	    	 window.showAtLocation(act.getWindow().getDecorView(),Gravity.CENTER,0,0);
	    	 window.setOnDismissListener(new NoOpDismissListener());
	    	 
	    	 view.findViewById(R.id.cance).setOnClickListener(new DismissOnClickListener(window));
	    	 
	    	 TextView contenttv = (TextView)view.findViewById(R.id.title);
	    	 if (contenttv != null) {
	    		 contenttv.setText(title);
	    	 }
	    	 contenttv = (TextView)view.findViewById(R.id.content);
	    	 if (contenttv != null) {
	    		 contenttv.setText(content);
	    	 }
	    	 Button confirmbtn = (Button)view.findViewById(R.id.confirm);
	    	 confirmbtn.setVisibility(View.VISIBLE);
	    	 if (confirmName != null) {
	    		 confirmbtn.setText(confirmName);
	    	 }
	    	 confirmbtn.setOnClickListener(new DismissRunClickListener(window, confirm));
	    	 
	     }
	}
	
	/**
	 * Confirm/cancel layout with both buttons shown and labelled; each button dismisses the popup
	 * and then calls its own callback with a null view, and a null callback just closes the popup.
	 * Unlike the other dialogs it sets no background, outside-touch flag or dismiss listener.
	 */
	public static void showDualButtonDialog(final Activity act, final String title, final Spanned content, final String confirmName, final View.OnClickListener confirm, final String cancelName, final View.OnClickListener cancel) {
		LayoutInflater inflater = (LayoutInflater) act.getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
		 
	     View view = inflater.inflate(R.layout.layout_dialog_confirm_cancel, null);
	     
	     
	     
	     if (view != null) {
	    	 final PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    	 window.setAnimationStyle(R.style.PopupAnimation_fade);
	    	 window.setFocusable(true);
	    	 window.showAtLocation(act.getWindow().getDecorView(),Gravity.CENTER,0,0);

	    	 TextView contenttv = (TextView)view.findViewById(R.id.title);
	    	 if (contenttv != null) {
	    		 contenttv.setText(title);
	    	 }
	    	 contenttv = (TextView)view.findViewById(R.id.content);
	    	 if (contenttv != null) {
	    		 contenttv.setText(content);
	    	 }
	    	 Button confirmbtn = (Button)view.findViewById(R.id.confirm);
	    	 confirmbtn.setVisibility(View.VISIBLE);
	    	 if (confirmName != null) {
	    		 confirmbtn.setText(confirmName);
	    	 }
	    	 confirmbtn.setOnClickListener(new ConfirmDismissClickListener(window, confirm));
	    	 // The same variable now holds the cancel button, whose label follows the same null
	    	 // rule as confirmName.
	    	 confirmbtn = (Button)view.findViewById(R.id.cance);
	    	 confirmbtn.setVisibility(View.VISIBLE);
	    	 if (cancelName != null) {
	    		 confirmbtn.setText(cancelName);
	    	 }
	    	 confirmbtn.setOnClickListener(new CancelDismissClickListener(window, cancel));
	    	 
	     }
	}
	
	
	/**
	 * Shows a full-screen dialog from layoutRes, using image as the background of its layout_box
	 * panel, which is pushed down by topmargin, over a backdrop in the transparent50 color.
	 */
	public static void showHtmlDialog(int layoutRes, int image, int topmargin, final String title, final String html, final Activity act, final View.OnClickListener confirm) {
		LayoutInflater inflater = LayoutInflater.from(act);
		 
	     View view = inflater.inflate(layoutRes, null);
	     
	     LinearLayout layoutbox = (LinearLayout) view.findViewById(R.id.layout_box);
	     // The cast requires layout_box's parent in layoutRes to be a FrameLayout; topMargin is
	     // set in pixels.
	     FrameLayout.LayoutParams param = (FrameLayout.LayoutParams)layoutbox.getLayoutParams();
	     param.topMargin = topmargin;
	     layoutbox.setLayoutParams(param);
	     layoutbox.setBackgroundResource(image);
	     
	     
	     
	     PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	     window.setAnimationStyle(R.style.PopupAnimation_fade);
	     window.setFocusable(true);
	     window.setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(R.color.transparent50)));
	     window.setOutsideTouchable(true);
	     window.showAtLocation(act.getWindow().getDecorView(),Gravity.CENTER,0,0);
	     window.setOnDismissListener(new EmptyDismissListener());
	     
	     TextView contenttv = (TextView)view.findViewById(R.id.tv_title);
	     if (contenttv != null) {
	    	 // Only null hides the title; an empty string still leaves a visible, blank view.
	    	 if (title != null) {
	    		 contenttv.setText(title);
	    	 } else {
	    		 contenttv.setVisibility(View.GONE);
	    	 }
	     }
	     contenttv = (TextView)view.findViewById(R.id.tv_content);
	     if (contenttv != null) {
	    	 if (html != null) {
	    		 // Html.fromHtml treats plain newlines as spaces, so each \n becomes <br> first;
	    		 // "a\nb" then renders as two lines.
	    		 contenttv.setText(Html.fromHtml(html.replaceAll("\n", "<br>")));
	    	 } else {
	    		 contenttv.setVisibility(View.GONE);
	    	 }
	     }
	     View btn = view.findViewById(R.id.btn_confirm);
	     if (btn != null) {
	    	 // After the popup closes, the clicked button view is passed on to confirm.
	    	 btn.setOnClickListener(new DismissRunViewClickListener(window, confirm));
	     }
	}
	
	
	/**
	 * Dims the screen with a mask, then shows a tip sized to its content just below target; the
	 * confirm button closes the tip, which in turn closes the mask, and then passes the clicked
	 * view to confirm.
	 */
	public static void showGuideTip(View target, final String title, final String html, final Activity act, final View.OnClickListener confirm) {
	    PopupWindow maskWindow = createMaskWindow(act);
	    maskWindow.showAtLocation(act.getWindow().getDecorView(),Gravity.BOTTOM,0,0);
		LayoutInflater inflater = LayoutInflater.from(act);
		 
	     View view = inflater.inflate(R.layout.layout_freshman_guide_as_drop_down, null);
	     
	     
	     
	     // WRAP_CONTENT sizes the tip to its content, and showAsDropDown places it under target's
	     // bottom-left corner.
	     PopupWindow window = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	     window.setAnimationStyle(R.style.PopupAnimation_fade);
	     window.setFocusable(true);
	     window.showAsDropDown(target);
	     // dismissing the tip also removes the mask behind it
	     window.setOnDismissListener(new DismissWindowListener(maskWindow));
	     
	     TextView contenttv = (TextView)view.findViewById(R.id.tv_title);
	     if (contenttv != null) {
	    	 if (title != null) {
	    		 contenttv.setText(title);
	    	 } else {
	    		 contenttv.setVisibility(View.GONE);
	    	 }
	     }
	     contenttv = (TextView)view.findViewById(R.id.tv_content);
	     if (contenttv != null) {
	    	 if (html != null) {
	    		 contenttv.setText(Html.fromHtml(html.replaceAll("\n", "<br>")));
	    	 } else {
	    		 contenttv.setVisibility(View.GONE);
	    	 }
	     }
	     View btn = view.findViewById(R.id.btn_confirm);
	     if (btn != null) {
	    	 btn.setOnClickListener(new DismissRunViewTipClickListener(window, confirm));
	     }
	}
	
	/**
	 * Shows the image resource full screen, stretched by FIT_XY to fill both axes, over the
	 * transparent50 backdrop; the first touch anywhere closes it.
	 */
	public static void showImageDialog(int image, final Activity act) {
		ImageView imgView = new ImageView(act);
	     if (imgView != null) {
	    	 imgView.setImageResource(image);
	    	 imgView.setScaleType(ScaleType.FIT_XY);
	    	 PopupWindow window = new PopupWindow(imgView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    	 window.setAnimationStyle(R.style.PopupAnimation_fade);
	    	 window.setFocusable(true);
	    	 window.setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(R.color.transparent50)));
	    	 window.setOutsideTouchable(true);
	    	 // The interceptor sees touches before the popup's own handling, so tapping the image
	    	 // itself also dismisses the popup.
	    	 window.setTouchInterceptor(new DismissOnTouchListener(window));
	    	 window.showAtLocation(act.getWindow().getDecorView(),Gravity.CENTER,0,0);
	    	 window.setOnDismissListener(new ImageDismissListener());
	    	 
	     }
	}
	
	/**
	 * Shows a share sheet at the bottom over a mask, greeting the session user by nickname and
	 * showing params.forwardPrompt; with null params no window is shown at all.
	 */
	public static void showShareDialog(final Activity act, final ShareHelper shareAction, final GetShareParamsResp params) {
		 if (params == null) {
			 return;
		 }
		 
		 // The mask is shown first so the sheet stacks above it; ShareDismissListener closes it
		 // again whenever the sheet closes.
		 final PopupWindow maskWindow = createMaskWindow(act);
		 maskWindow.showAtLocation(act.getWindow().getDecorView(),Gravity.BOTTOM,0,0);
		 
		 
		LayoutInflater inflater = LayoutInflater.from(act);
		 
	     View view = inflater.inflate(R.layout.layout_share, null);
	     
	     final PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	     window.setAnimationStyle(R.style.PopupAnimationBottomPush);
	     window.setFocusable(true);
	     window.setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(R.color.transparent)));
	     window.setOutsideTouchable(true);
	     window.showAtLocation(act.getWindow().getDecorView(),Gravity.BOTTOM,0,0);
	     window.setOnDismissListener(new ShareDismissListener(maskWindow));
	     
 		TextView vt = (TextView) view.findViewById(R.id.tv_nickname);
 		// Reads the nickname through UserSession for act and puts "Hi," in front of it.
 		vt.setText("Hi," + UserSession.getInstance(act).getCustomerInfo().nickName);
 		vt = (TextView) view.findViewById(R.id.tv_share_desc);
		// Concatenating "" turns a null forwardPrompt into the text null instead of throwing;
		// newlines are converted to <br> as in showHtmlDialog.
		vt.setText(Html.fromHtml((params.forwardPrompt + "").replaceAll("\n", "<br>")));
		
	     View btn = view.findViewById(R.id.btn_weixin);
	     if (btn != null) {
	    	 // btn_weixin is wired to ShareWeixinCircleClickListener, which shares to
	    	 // SHARE_MEDIA.WEIXIN_CIRCLE after dismissing the sheet.
	    	 btn.setOnClickListener(new ShareWeixinCircleClickListener(window, shareAction, act, params));
	     }
	     btn = view.findViewById(R.id.btn_qzone);
	     if (btn != null) {
	    		 btn.setOnClickListener(new ShareQzoneClickListener(window, shareAction, act, params));
	     }
	     btn = view.findViewById(R.id.btn_cancel_share);
	     if (btn != null) {
	    	 // Cancel dismisses the sheet and the mask directly.
	    	 btn.setOnClickListener(new ShareCancelClickListener(window, maskWindow));
	     }
	}
	
	
	
	/**
	 * Builds the full-screen mask popup from layout_mask, shows it centred on act and returns it
	 * so the caller can close it later; returns null when inflation yields no view.
	 */
	public static PopupWindow createMaskWindow(final Activity act) {
		PopupWindow window = null;
		
		 LayoutInflater inflater = (LayoutInflater) act.getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
		 
	     View view = inflater.inflate(R.layout.layout_mask, null);
	     
	     if (view != null) {
	    	 window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    	 window.setAnimationStyle(R.style.PopupAnimation_fade);
	    	 window.setFocusable(true);
	    	 window.setBackgroundDrawable(new ColorDrawable());
	    	 
	    	 window.setOnDismissListener(new MaskDismissListener());
	    	 window.showAtLocation(act.getWindow().getDecorView(),Gravity.CENTER,0,0);
	     }
	     
	     return window;
	}
	
	
	/**
	 * Same structure as showShareDialog on the rob-success layout, with four share buttons for
	 * WEIXIN, WEIXIN_CIRCLE, QQ and QZONE; RobDismissListener closes the mask whenever the sheet
	 * closes.
	 */
	public static void showRobSuccessDialog(Activity act, ShareHelper shareAction, GetShareParamsResp params) {
		 PopupWindow maskWindow = createMaskWindow(act);
		 maskWindow.showAtLocation(act.getWindow().getDecorView(),Gravity.BOTTOM,0,0);
		
		 LayoutInflater inflater = LayoutInflater.from(act);
		 
	     View view = inflater.inflate(R.layout.layout_rob_success, null);
	     
	    final PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    window.setAnimationStyle(R.style.PopupAnimationBottomPush);
	    window.setFocusable(true);
	    window.setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(R.color.transparent)));
	    window.setOutsideTouchable(true);
	    window.showAtLocation(act.getWindow().getDecorView(),Gravity.BOTTOM,0,0);
	    window.setOnDismissListener(new RobDismissListener(maskWindow));
	     
		TextView vt = (TextView) view.findViewById(R.id.tv_nickname);
		vt.setText("Hi," + UserSession.getInstance(act).getCustomerInfo().nickName);
		
	    View btn = view.findViewById(R.id.btn_weixin);
	    if (btn != null) {
	    	// Each share listener dismisses only the sheet; the mask goes with it through
	    	// RobDismissListener.
	    	btn.setOnClickListener(new RobWeixinClickListener(window, shareAction, act, params));
	    }
	    btn = view.findViewById(R.id.btn_weixin_circle);
	    if (btn != null) {
	    	btn.setOnClickListener(new RobWeixinCircleClickListener(window, shareAction, act, params));
	    }
	    btn = view.findViewById(R.id.btn_qq);
	    if (btn != null) {
	    	btn.setOnClickListener(new RobQqClickListener(window, shareAction, act, params));
	    }
	    btn = view.findViewById(R.id.btn_qzone);
	    if (btn != null) {
	    	btn.setOnClickListener(new RobQzoneClickListener(window, shareAction, act, params));
	    }
	    btn = view.findViewById(R.id.btn_cancel_share);
	    if (btn != null) {
	    	btn.setOnClickListener(new RobCancelClickListener(window, maskWindow));
	    }
	}
	
}
