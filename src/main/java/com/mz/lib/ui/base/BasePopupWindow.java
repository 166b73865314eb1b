/*
 * PopupWindow base bound to an activity, with helpers that subclasses call to inflate and
 * configure their content, show or hide the shared waiting indicator, show errors and open
 * activities. A RefreshCallback set through setChooseCallback is fired by invokeCallback, which
 * does nothing until one is set.
 */
package com.mz.lib.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lp.net.base.BaseError;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.net.ErrorHandler;
import com.mz.tour.R;
import com.mz.ui.activity.RefreshCallback;

import java.lang.reflect.Method;

public class BasePopupWindow extends PopupWindow {
	protected RefreshCallback chooseCallback;
	protected Activity activity;

	public BasePopupWindow(Activity activity) {
		super(activity);
		this.activity = activity;
	}
	
	public void setChooseCallback(RefreshCallback callback){
		this.chooseCallback = callback;
	}
	
	public void invokeCallback(){
		if(chooseCallback != null){
			chooseCallback.refresh();
		}
	}

	protected View inflateDefaultView(int rid) {
		return inflateView(rid, R.style.PopupAnimation_topEnter_topExit,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Window settings and content are applied only when inflation gives a view; a null view is
	 * returned unchanged and leaves the window as it was.
	 */
	protected View inflateView(int rid, int animId, int width, int height) {
		View view = LayoutInflater.from(activity).inflate(rid, null);
		if (view != null) {
			setAnimationStyle(animId);
			// The empty background together with outside-touchable lets a touch outside the popup
			// close it.
			setBackgroundDrawable(new ColorDrawable());
			setOutsideTouchable(true);
			setWidth(width);
			setHeight(height);
			setFocusable(true);
			setContentView(view);
		}
		return view;
	}

	protected CharSequence getColoredText(int rid) {
		// The resource text is inserted unescaped, so any HTML markup in it is parsed along with
		// the black font tag.
		String colorText = "<font color=#000000>";
		colorText += activity.getString(rid);
		colorText += "</font>";
		return Html.fromHtml(colorText);
	}

	public void doClick(View v){
		
	}
	
	protected void showLoading(){
		PopupHelper.getInstance().showWaiting(activity.getString(R.string.please_wait), false, activity);
	}
	
	public void showError(BaseError error, boolean needToast){
		ErrorHandler.handleError(activity, error, needToast);
	}
	
	public void dismissLoading(){
		PopupHelper.getInstance().dismissWaiting();
	}

	/**
	 * Calls PopupWindow's hidden setTouchModal through reflection with the inverse of isModal.
	 */
	public static void setTouchModal(PopupWindow popupWindow, boolean isModal) {
		if (null == popupWindow) {
			return;
		}
		Method method = null;
		// If the hidden method cannot be found or called, the stack trace is printed and the
		// window keeps its current mode.
		try {
			method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
			method.setAccessible(true);
			method.invoke(popupWindow, isModal ? false : true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Activity getActivity(){
		return activity;
	}

	protected void openActivity(Class<?> pClass){
		// With no activity, nothing is started.
		if (activity != null) {
			Intent intent = new Intent(activity, pClass);
			activity.startActivity(intent);
		}
	}
}
