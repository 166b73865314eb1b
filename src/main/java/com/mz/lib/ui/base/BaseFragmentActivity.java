/*
 * Tabbed host activity that keeps one fragment per tab in the fragments array and shows one at a
 * time in R.id.container. A tab's fragment is made on first selection through createTab and
 * afterwards only hidden and shown, so its state lasts across switches, with currentIndex tracking
 * the shown tab. Subclasses must assign fragments, sized to the tab count, before any tab method
 * runs, since every method reads its length.
 */
package com.mz.lib.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.kingter.common.utils.AppManager;
import com.mz.config.AppConstants;
import com.mz.lib.app.AppHelper;
import com.mz.lib.util.ImageUtils2;
import com.mz.lib.util.ResourceIds;
import com.mz.tour.R;
import com.umeng.analytics.MobclickAgent;

abstract public class BaseFragmentActivity extends BasePhotoChooseFragmentActivity {
	public BaseFragment[] fragments;
	/**
	 * -1 means no tab is shown yet, so the first valid selectTab always runs a transaction.
	 */
	protected int currentIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	abstract protected void initViews();
	
	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		AppHelper.currentActivity = this;
		super.onResume();
	}

	@Override
	public void onPause() {

		MobclickAgent.onPause(this);

		super.onPause();
	}

	abstract protected BaseFragment createTab(int tab);

	abstract protected void onTabChanged(int currentTab);

	public void selectTab(int tab) {
		switchTab(tab);
		// onTabChanged is called whatever switchTab returns, including for an out-of-range or
		// already current tab.
		onTabChanged(tab);
	}

	// returns whether the index is valid, even if the tab was already shown
	private boolean switchTab(int tab) {
		if (tab >= 0 && tab < fragments.length) {
			// Reselecting the current tab does nothing. Example, three tabs: selectTab(1) hides
			// nothing, creates tab 1 and adds it; selectTab(0) then hides tab 1 and adds a new tab
			// 0; selectTab(1) again only shows the kept tab 1.
			if (tab != currentIndex) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				hideAllFragments(ft);
				if (fragments[tab] == null) {
					fragments[tab] = createTab(tab);
					// A null from createTab adds nothing, yet currentIndex still moves to this
					// tab, so getCurrentFragment then returns null.
					if (fragments[tab] != null) {
						ft.add(R.id.container, fragments[tab]);
					}
				} else
					ft.show(fragments[tab]);

				ft.commit();

				currentIndex = tab;
			}
			return true;
		}
		return false;
	}

	protected void removeAllFragments() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			BaseFragment fragment = fragments[i];
			if (fragment != null) {
				ft.remove(fragment);
				fragments[i] = null;
			}
		}
		ft.commit();
		// Reset so the next selectTab rebuilds even the tab that was shown.
		currentIndex = -1;
	}

	protected void removeFragment(int tab) {
		// The range check turns away index 0 as well as out-of-range ones, and currentIndex is
		// left unchanged.
		if (tab <= 0 || tab >= fragments.length)
			return;
		if (fragments[tab] != null) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.remove(fragments[tab]);
			ft.commit();
			fragments[tab] = null;
		}
	}

	protected void hideAllFragments(FragmentTransaction ft) {
		for (int i = 0; i < fragments.length; i++) {
			BaseFragment fragment = fragments[i];
			if (fragment != null)
				ft.hide(fragment);
		}
	}

	protected BaseFragment getCurrentFragment() {
		if (currentIndex >= 0 && currentIndex < fragments.length) {
			return fragments[currentIndex];
		} else
			return null;
	}

	protected int getCurrentIndex() {
		return this.currentIndex;
	}

	protected BaseFragment getFragment(int index) {
		if (index >= 0 && index < fragments.length) {
			return fragments[index];
		} else
			return null;
	}

	protected CharSequence buildHtmlText(int stringResId) {
		return Html.fromHtml("<font color=#000000>" + getString(stringResId)
				+ "</font>");
	}
	
	@Override
	public String getPathFromIntent(Intent data) {
		return ImageUtils2.getFilePath(this, data.getData());
	}
	
	protected void setTitleRes(int resId){
		TextView titleLabel = (TextView)findViewById(ResourceIds.getViewId(this, "tv_titlebar_title"));
		if (titleLabel!=null) titleLabel.setText(resId);
	}
	
	protected void setTitleText(String title){
		TextView titleLabel = (TextView)findViewById(ResourceIds.getViewId(this, "tv_titlebar_title"));
		if (titleLabel!=null) titleLabel.setText(title);
	}
	
	protected void setRightButtonBackground(int resId){		
		Button rightButton = (Button)findViewById(R.id.btn_titlebar_right);
		if (rightButton!=null){ 
			rightButton.setBackgroundResource(resId);
		}
	}
	
	public void exitApp() {
		this.setResult(Activity.RESULT_OK);
		AppManager.getAppManager().finishAllActivity();
		this.overridePendingTransition(0, R.anim.drop_top_out_for_window);
		AppHelper.sendCommandBroadcast(this, AppConstants.CMD_EXIT_APP, null);
	}

}
