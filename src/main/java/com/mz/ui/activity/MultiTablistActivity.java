/*
 * Shows a set of fragments as radio-button tabs. The intent supplies a title resource and a
 * "fragmentIds" array. initViews sizes the base class fragments array to that array, labels each
 * button from its fragment type and selects tab 0. createTab turns a tab index into a fragment of
 * the matching type, and clicks go to whichever fragment is current. The activity is added to
 * AppManager in onCreate and removed in onDestroy.
 */
package com.mz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.kingter.common.utils.AppManager;
import com.mz.lib.ui.base.BaseFragment;
import com.mz.lib.ui.base.BaseFragmentActivity;
import com.mz.lib.util.ResourceIds;
import com.mz.tour.R;

public class MultiTablistActivity extends BaseFragmentActivity{
	
	private RadioGroup tabGroup;
	private int[] fragmentIds;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_multi_tab_list);
		super.onCreate(savedInstanceState);
		setTitleRes(getIntent().getIntExtra("titleResid", 0));
		AppManager.getAppManager().addActivity(this);
	}
	
	@Override
	protected void initViews() {
		fragmentIds = getIntent().getIntArrayExtra("fragmentIds");
		// With a missing or empty array, the tab bar is hidden and no fragment array is made.
		if(fragmentIds != null && fragmentIds.length > 0){// tab个数需要根据fragments来定
			int tabCount = fragmentIds.length;
			fragments = new BaseFragment[tabCount];
			// Buttons are looked up by the names "tab0", "tab1", and so on, so the layout needs
			// one for each index; three ids need tab0 through tab2.
			for(int i = 0; i < tabCount; i ++){
				((RadioButton) findViewById(ResourceIds.getViewId(this, "tab" + i))).setText(BaseFragment.getTitleRes(fragmentIds[i]));
			}
			tabGroup = (RadioGroup) findViewById(R.id.radio_group);
			tabGroup.setOnCheckedChangeListener(new MultiTabCheckListener(this));
			selectTab(0);
		}else{
			findViewById(R.id.tab_layout).setVisibility(View.GONE);
		}
	}
	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}
	
	@Override
	protected BaseFragment createTab(int index) {
		// Returns null when the array is missing or the index is out of range.
		if(fragmentIds != null && index >= 0 && index < fragmentIds.length){
			return BaseFragment.createFragmentByType(fragmentIds[index], this);
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onTabChanged(int index) {
	}
	
	public void doBack(View v){
		this.onBackPressed();
	}

	public void doClick(View v) {
		// Clicks are dropped when no fragment is current.
		BaseFragment fragment = this.getCurrentFragment();
		if(fragment != null){
			fragment.doClick(v);
		}
	}
	
}
