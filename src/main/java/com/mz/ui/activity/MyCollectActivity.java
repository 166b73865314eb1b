/*
 * Lists the user's collected lines as a variant of TravelLineListActivity. initViews sets its own
 * layout and title, puts in a MyCollectLineList and a LineDetailPresenter with its click listener,
 * then sets up and refreshes the list. When the detail panel closes on a line that is no longer
 * collected, the selected row is removed. The close button exits the app, and the share button
 * shares the line at the tagged position.
 */
package com.mz.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.kingter.common.utils.AppManager;
import com.mz.beans.BaseListInfo;
import com.mz.beans.LineInfo;
import com.mz.tour.R;
import com.mz.ui.LineDetailPresenter;
import com.mz.ui.MyCollectLineList;

public class MyCollectActivity extends TravelLineListActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		// Registered with AppManager in initViews and removed again in onDestroy.
		AppManager.getAppManager().addActivity(this);
		this.setContentView(R.layout.activity_my_collect);
		setTitleRes(R.string.my_collect);
		this.lineList = new MyCollectLineList(this, this);
		this.presenter = new LineDetailPresenter(this);
		presenter.setClickListener(new MyCollectClickListener(this));
		setupList();
		lineList.refreshIfNeeded();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}
	
	@Override
	protected void onDetailPanelClosed() {
		// 取消收藏后 删除item
		if (presenter != null && presenter.getInfo() instanceof LineInfo) {
			LineInfo lineInfo = (LineInfo) presenter.getInfo();
			if (!lineInfo.hasCollected()) {
				this.removeItemAt(this.getSelectedPosition());
			}
		}
		super.onDetailPanelClosed();
	}
	
	@Override
	public void doClick(View v) {
		switch(v.getId()){
		case R.id.btn_close:
			this.exitApp();
			break;
		case R.id.btn_share:
			if(presenter != null && v.getTag() != null){
				// The view's tag carries the list position of the item to share.
				BaseListInfo info = getItem((Integer) v.getTag());
				if(info != null){
					((LineDetailPresenter)presenter).shareLine(info.id, info.imageUrl);
				}
			}
			break;
		default:
			super.doClick(v);
			break;
		}
	}

}
