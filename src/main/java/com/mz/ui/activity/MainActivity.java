/*
 * Runs the home screen: a title bar with the user's portrait, a tab group, a line detail and share
 * panel, and a member menu popup that drops below the title bar. onCreate binds the title bar
 * views, posts an update check, then initData sets up AppHelper, registers one command receiver
 * and loads the portrait. Broadcast commands reach onCmdReceived through ReceiveNewCmdBroadCast,
 * and either close the popup or reload the portrait. A back press first closes an open line panel;
 * otherwise a second press within 2000 ms exits. onDestroy releases the popup, receiver, session
 * edits and shared loaders.
 */
package com.mz.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;

import com.lp.net.base.RequestExecutor;
import com.mz.beans.BaseListInfo;
import com.mz.beans.CustomerInfo;
import com.mz.beans.RobListInfo;
import com.mz.config.AppConstants;
import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.lib.app.ImageOptions;
import com.mz.lib.ui.base.BasePopupWindow;
import com.mz.tour.R;
import com.mz.ui.LineDetailPresenter;
import com.mz.ui.MemberMenuPopup;
import com.mz.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MainActivity extends BaseMainActivity{

	public static final int REQUEST_SETTINGS = 3;
	/**
	 * Posted by onBackPressed and caught in handleMessage to clear exitPending once the confirm
	 * window is over.
	 */
	public static final int MSG_EXIT_CONFIRM_RESET = 4;

	
	private View titleBar;
	private View titleText;
	private View rightButton;
	private RoundImageView portraitView;

	private RadioGroup tabGroup;

	private LineDetailPresenter sharePanel;

	private BasePopupWindow titlePopup;
	private ReceiveNewCmdBroadCast newCmdReceiver;
	
	/**
	 * Set by the first back press and cleared 2000 ms later, so only a second press inside that
	 * window reaches super.onBackPressed.
	 */
	private boolean exitPending;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate runs, so it is already in place while the base
		// class initializes.
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		initTitleBar();
		// The update check goes through the base class handler 500 ms after creation.
		messageHandler.sendEmptyMessageDelayed(MSG_CHECK_UPDATE, 500);
		initData();
		refreshCurrentTab();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent instead of the one that
		// first started the activity. initData then reloads the portrait, and the receiver is not
		// registered twice.
		setIntent(intent);
		initData();
	}

	@Override
	protected void handleMessage(Message msg) {
		// Only the exit-confirm reset is handled here; every other message code goes to the base
		// class.
		switch(msg.what){
		case MSG_EXIT_CONFIRM_RESET:
			exitPending = false;
			break;
		default:
			super.handleMessage(msg);
			break;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The null check keeps this to one registration, though it is called from both initData and
	 * onRestoreInstanceState. onDestroy unregisters the receiver and clears the field.
	 */
	private void registerCmdReceiver(){
		if (newCmdReceiver == null) {
			newCmdReceiver = new ReceiveNewCmdBroadCast();
			IntentFilter filter = new IntentFilter();
			filter.addAction(AppConstants.ACTION_NEW_CMD);
			registerReceiver(newCmdReceiver, filter);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Views, AppHelper and the receiver are set up again before the saved state is applied.
		initTitleBar();
		AppHelper.init(getApplicationContext());
		registerCmdReceiver();
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Pending session edits are committed before state is saved. onDestroy commits them again.
		UserSession.getInstance(this).commitEdits();
		super.onSaveInstanceState(outState);
	}
	
	public void onCmdReceived(int cmdId, String arg) {
		// CMD_EXIT_APP closes the member popup and brings back the tabs. CMD_LOGIN_CHANGED reloads
		// the portrait. Other ids and the arg are ignored.
		switch(cmdId){
		case AppConstants.CMD_EXIT_APP:
			toggleTitlePopup(false);
			break;
		case AppConstants.CMD_LOGIN_CHANGED:{
			loadPortrait();
		}break;
		}
	}

	private void initTitleBar() {
		this.titleBar = findViewById(R.id.title_bar);
		this.titleText = titleBar.findViewById(R.id.tv_titlebar_title);
		this.rightButton = titleBar.findViewById(R.id.btn_titlebar_right);
		this.portraitView = (RoundImageView) findViewById(R.id.iv_head);

		// Each call builds a new presenter and tab listener. Because initTitleBar also runs from
		// onRestoreInstanceState, these replace the earlier instances.
		this.sharePanel = new LineDetailPresenter(this);
		sharePanel.setClickListener(new MainClickListener(this));
		this.tabGroup = (RadioGroup) findViewById(R.id.home_tab_group);
		this.tabGroup.setOnCheckedChangeListener(new MainTabCheckListener(this));
	}

	protected void restoreLinePosition() {
		// Does nothing until the base class has created lineListController.
		if(this.lineListController != null){
			this.lineListController.setPosition(this.selectedLinePosition);
		}
	}

	private void initData() {
		AppHelper.init(getApplicationContext());
		registerCmdReceiver();
		loadPortrait();
	}
	
	private void loadPortrait(){
		CustomerInfo customerInfo = UserSession.getInstance(this).getCustomerInfo();
		// The remote image loads only when the view, customer info and portrait URL are all
		// present. In every other case the bundled logo is shown.
		if(portraitView != null && customerInfo != null && customerInfo.portraitUrl != null){
			ImageLoader.getInstance().displayImage(customerInfo.portraitUrl, portraitView, ImageOptions.createLogoOptions());
		}else{
			portraitView.setImageResource(R.drawable.logo);
		}
	}

	void onPanelToggled(boolean isShow){
	}
	
	private boolean isTitlePopupShowing(){
		return titlePopup != null && titlePopup.isShowing();
	}
	/**
	 * Showing builds a popup only when none exists, so repeated show requests are ignored while
	 * one is up. Hiding dismisses the popup and restores the tab bar.
	 */
	void toggleTitlePopup(boolean toShow) {
		// Returns early if the title bar has not been bound yet.
		if (titleBar == null) {
			return;
		}
		if (toShow) {
			if(titlePopup == null){
				titlePopup = new MemberMenuPopup(this);
				titlePopup.setOnDismissListener(new MainPopupDismissListener(this));
				titlePopup.showAsDropDown(titleBar);
				onPanelToggled(false);
				rightButton.setVisibility(View.VISIBLE);
				titleText.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the tab group's space in the layout while the
				// popup is open.
				tabGroup.setVisibility(View.INVISIBLE);
			}
		} else {
			if (titlePopup != null && titlePopup.isShowing()) {
				titlePopup.dismiss();
			}
			// Cleared so the next show builds a fresh MemberMenuPopup.
			titlePopup = null;
			rightButton.setVisibility(View.INVISIBLE);
			titleText.setVisibility(View.INVISIBLE);
			tabGroup.setVisibility(View.VISIBLE);
			// After the popup closes, the panel state is reported from whether the line tab is
			// selected.
			onPanelToggled(isLineTabSelected());
		}
	}

	@Override
	protected void onDestroy() {
		if (titlePopup != null && titlePopup.isShowing()) {
			titlePopup.dismiss();
		}
		titlePopup = null;
		if (newCmdReceiver != null) {
			unregisterReceiver(newCmdReceiver);
			newCmdReceiver = null;
		}
		UserSession.getInstance(this).commitEdits();
		// Shared singletons are torn down here. ImageLoader is destroyed only if it was
		// initialized.
		RequestExecutor.destroy();
		if(ImageLoader.getInstance().isInited()){
			ImageLoader.getInstance().destroy();
		}
		if (AppHelper.getInstance() != null) {
			AppHelper.getInstance().destroy();
		}
		super.onDestroy();
	}

	public class ReceiveNewCmdBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 从BroadcastReceiver接收数据
			int cmd_id = intent.getIntExtra(AppConstants.KEY_CMD_ID, 0);
			String arg = intent.getStringExtra(AppConstants.EXTRA_ARG);
			onCmdReceived(cmd_id, arg);
		}
	}
	
	/**
	 * Closes the detail panel by calling reload on the presenter. onBackPressed uses it while the
	 * panel holds data.
	 */
	private void hideLinePanel(){
		if(sharePanel != null){
			sharePanel.reload();
		}
	}
	private void showLinePanel(BaseListInfo info, int offsetY){
		if(sharePanel != null){
			sharePanel.bindItem(info, offsetY);
		}
	}
	
	@Override
	public void doClick(View v) {
		// For the share button, the view's tag holds the list position. Ids that match no case go
		// to the popup and share panel. super.doClick runs for every id.
		switch(v.getId()){
		case R.id.btn_share:
			if(sharePanel != null && v.getTag() != null){
				BaseListInfo info = getListItem((Integer) v.getTag());
				if(info != null){
					sharePanel.shareLine(info.id, info.imageUrl);
				}
			}
			break;
		case R.id.iv_head:
			toggleTitlePopup(!this.isTitlePopupShowing());
			break;
		case R.id.btn_titlebar_right:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		default:
			if(titlePopup != null){
				titlePopup.doClick(v);
			}
			if(sharePanel != null){
				sharePanel.doClick(v);
			}
			break;
		}
		super.doClick(v);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// An OK result for request 1 marks the line as enrolled, and for request 2 as not
		// enrolled. Other codes go to the presenter.
		switch(requestCode){
		case 1:{
			if(resultCode == RESULT_OK){
				sharePanel.setEnrolled(true);
			}
		}break;
		case 2:{
			if(resultCode == RESULT_OK){
				sharePanel.setEnrolled(false);
			}
		}break;
		default:
			sharePanel.onActivityResult(requestCode, resultCode, data);
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onRefresh() {
		boolean isShow = isLineTabSelected();
		onPanelToggled(isShow);
		// Keeps the radio selection in step with the list: line tab checks tab0, otherwise tab1.
		tabGroup.check(isShow ? R.id.tab0 : R.id.tab1);
		super.onRefresh();
	}
	
	@Override
	public void onItemClick(int position) {
		// Clicks count only on the line tab. A RobListInfo item opens the full activity list. Any
		// other item opens the panel at the row's Y plus the title bar height, e.g. 120 + 48 =
		// 168.
		if(isLineTabSelected()){
			BaseListInfo info = getListItem(position);
			if(info != null){
				if(info instanceof RobListInfo){
					Intent intent = new Intent(this, TravelLineListActivity.class);
					intent.putExtra("title", getString(R.string.activity_list));
					startActivity(intent);
				}else{
					showLinePanel(info, this.getLineItemY(position) + titleBar.getHeight());
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// An open panel takes the first back press, so the exit confirmation starts only once the
		// panel is empty.
		if(sharePanel != null && sharePanel.hasData()){
			hideLinePanel();
		}else{
			if(exitPending){
				super.onBackPressed();
			}else{
				exitPending= true;
				AppHelper.showCenteredToastDefault(this, R.string.confirm_exit);
				postMessageDelayed(MSG_EXIT_CONFIRM_RESET, 2000);
			}
		}
	}
	
	@Override
	public void updateState(boolean isListView, boolean hasItems) {
		// The guide is posted 100 ms later, and only when the list view is shown with items.
		if(isListView && hasItems){
			messageHandler.sendEmptyMessageDelayed(MSG_SHOW_GUIDE, 100);
		}
	}
}
