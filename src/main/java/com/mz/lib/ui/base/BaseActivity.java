/*
 * Base screen that gives activities shared title-bar setters, toasts, a waiting popup, error
 * display, app exit and a required-field check. The lifecycle hooks report pause and resume to
 * Umeng analytics, record the resumed screen in AppHelper.currentActivity and commit pending
 * UserSession edits on every pause. The waiting popup comes from a PopupHelper singleton, so
 * hideLoading runs on back and on destroy to keep it from outliving the screen.
 */
package com.mz.lib.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.kingter.common.utils.AppManager;
import com.kingter.common.utils.StringUtils;
import com.lp.net.base.BaseError;
import com.mz.config.AppConstants;
import com.mz.lib.app.AppHelper;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.net.ErrorHandler;
import com.mz.lib.util.ResourceIds;
import com.mz.config.UserSession;
import com.mz.tour.R;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}	
	
	protected void setTitleRes(int resId){		
		// The title view is looked up by resource name at run time, and a layout without it is
		// skipped silently.
		TextView titlebar = (TextView)findViewById(ResourceIds.getViewId(this, "tv_titlebar_title"));
		if (titlebar!=null) titlebar.setText(resId);
	}
	
	protected void setTitleText(String title){		
		TextView titlebar = (TextView)findViewById(ResourceIds.getViewId(this, "tv_titlebar_title"));
		if (titlebar!=null) titlebar.setText(title);
	}
	
	protected void setRightButtonBackground(int resId){		
		Button rightButton = (Button)findViewById(R.id.btn_titlebar_right);
		if (rightButton!=null){ 
			rightButton.setBackgroundResource(resId);
		}
	}
	
	protected void setRightText(int textRes){		
		TextView rightTextView = (TextView)findViewById(R.id.tv_titlebar_right);
		if (rightTextView!=null) {
			rightTextView.setText(textRes);
		}		
	}
	
	@Override
	protected void onDestroy() {	
		// Dismissed before super.onDestroy so the waiting popup, opened with this activity, is not
		// left showing after it is gone.
		hideLoading();
		super.onDestroy();
	}

	public void showCenteredToast(String string) {
		// Null or empty text shows nothing.
		if (!StringUtils.isEmpty(string)) {
			Toast toast = Toast.makeText(this, string, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	public void showCenteredToast(int stringResId) {
		// 0 is treated as no resource, so nothing is shown.
		if (stringResId!=0) {
			Toast toast = Toast.makeText(this, stringResId, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public void showToast(String string) {
		if (!StringUtils.isEmpty(string))
			Toast.makeText(this, string, Toast.LENGTH_LONG).show();
	}

	public void doBack(View v){
		hideLoading();		
		this.onBackPressed();
	}

	public void doClick(View view) {}
	
	@Override protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Committed here so session changes made on this screen are saved whenever it leaves the
		// foreground.
		UserSession.getInstance(this).commitEdits();
	}

	@Override protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);		
		AppHelper.currentActivity = this;
	}	
	
	
	protected CharSequence buildHtmlText(int stringResId){
		// Used by validateInput to give the field's error text a black colour.
		return Html.fromHtml("<font color=#000000>" + getString(stringResId) + "</font>");
	}
	
	public void showLoading() {
		// Differs from showCancelableLoading only in the false flag passed to showWaiting.
		PopupHelper.getInstance().showWaiting(getString(R.string.please_wait), false, this);
	}
	
	public void showCancelableLoading(){
		PopupHelper.getInstance().showWaiting(getString(R.string.please_wait), true, this);
	}

	public void showError(BaseError error, boolean needToast) {
		ErrorHandler.handleError(this, error, needToast);		
	}

	public void hideLoading() {
		PopupHelper.getInstance().dismissWaiting();
	}

	public void exitApp(){
		this.setResult(Activity.RESULT_OK);
		AppManager.getAppManager().finishAllActivity();
		this.overridePendingTransition(0, R.anim.drop_top_out_for_window);
		AppHelper.sendCommandBroadcast(this, AppConstants.CMD_EXIT_APP, null);
	}
	
	// 验证输入
	protected boolean validateInput(EditText view, String string) {
		// Clears any earlier error first, so a field that now passes loses its old mark. Only the
		// given string is tested, not the view's own text; a null or empty one sets a "please
		// input" error, focuses the field and returns false.
		view.setError(null);
		boolean valid = true;
		if (TextUtils.isEmpty(string)) {
			view.setError(buildHtmlText(R.string.please_input));
			view.requestFocus();
			valid = false;
		}
		return valid;
	}
	

}
