package com.mz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mz.beans.BaseListInfo;
import com.mz.beans.LineInfo;
import com.mz.beans.RobInfo;
import com.mz.lib.net.Urls;
import com.mz.tour.R;
import com.mz.ui.HomeListPanel;
import com.mz.ui.LineDetailPresenter;
import com.mz.ui.ListItemDelegate;
import com.mz.ui.callback.StateCallback;

/**
 * A list of travel lines and activities in a HomeListPanel with the line detail panel over it.
 * On its own it lists what lineList.do answers, under the "title" extra (MainActivity opens it
 * from the list's cover row); MyCollectActivity replaces the list and the panel's close handling.
 */
public class TravelLineListActivity extends BaseEnrollActivity implements StateCallback {

	protected HomeListPanel lineList;
	protected ListItemDelegate presenter;
	private int selectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	/**
	 * Sets the layout, the list and the detail panel, then starts the first load.
	 */
	protected void initViews() {
		setContentView(R.layout.activity_travel_line_list);
		setTitleText(getIntent().getStringExtra("title"));
		lineList = new HomeListPanel(this, this);
		lineList.setBaseUrl(Urls.LINE_LIST);
		presenter = new LineDetailPresenter(this);
		presenter.setClickListener(new TravelLineListClickListener(this));
		setupList();
		lineList.refreshIfNeeded();
	}

	/**
	 * Puts the panel's list view into the layout's list container.
	 */
	protected void setupList() {
		ViewGroup container = (ViewGroup) findViewById(R.id.list_container);
		container.addView(lineList.getView(), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Runs when the detail panel has closed: the rows show the counts the panel changed.
	 */
	protected void onDetailPanelClosed() {
		lineList.notifyDataChanged();
	}

	/**
	 * Removes a row without notifying; onDetailPanelClosed redraws the list.
	 */
	protected void removeItemAt(int position) {
		lineList.removeItem(position);
	}

	protected int getSelectedPosition() {
		return selectedPosition;
	}

	protected BaseListInfo getItem(int position) {
		return lineList.getItem(position);
	}

	/**
	 * The detail panel's close callback in MyCollectActivity.
	 */
	void onActionButtonClick() {
		onDetailPanelClosed();
	}

	/**
	 * The detail panel's close callback of this list.
	 */
	void handleClick() {
		onDetailPanelClosed();
	}

	/**
	 * A row was tapped: a line opens the detail panel over the list at the row's height, an
	 * activity opens its detail screen. The cover row opens nothing here.
	 */
	@Override
	public void onItemClick(int position) {
		BaseListInfo info = getItem(position);
		if (info == null) {
			return;
		}
		selectedPosition = position;
		if (info instanceof LineInfo) {
			int top = lineList.getItemY(position) + findViewById(R.id.list_container).getTop();
			presenter.bindItem(info, top);
		} else if (info instanceof RobInfo) {
			Intent intent = new Intent(this, MyRobDetailActivity.class);
			intent.putExtra("actId", info.id);
			intent.putExtra("imageUrl", info.imageUrl);
			startActivity(intent);
		}
	}

	/**
	 * The list shows its own end state in its footer; nothing else on this screen follows it.
	 */
	@Override
	public void updateState(boolean isLoading, boolean success) {
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_travel_line_list_item_cover:
			onItemClick((Integer) v.getTag());
			break;
		case R.id.btn_share:
			if (presenter instanceof LineDetailPresenter && v.getTag() != null) {
				BaseListInfo info = getItem((Integer) v.getTag());
				if (info != null) {
					((LineDetailPresenter) presenter).shareLine(info.id, info.imageUrl);
				}
			}
			break;
		default:
			if (presenter != null) {
				presenter.doClick(v);
			}
			super.doClick(v);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open detail panel.
		if (presenter != null && presenter.hasData()) {
			presenter.reload();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (presenter instanceof LineDetailPresenter) {
			((LineDetailPresenter) presenter).onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
