/*
 * Shows a paged list of the user's line sign-ups. The first page is requested with lastInfoId 0,
 * and later pages use the last item's id as a cursor, with pageIndex fixed at "0". A cover click
 * records its position in selectedPosition. An OK result for request code 1 then removes that item
 * and refreshes the list. The close button exits the app, and the activity registers with
 * AppManager for its lifetime.
 */
package com.mz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.kingter.common.utils.AppManager;
import com.lp.net.base.Request;
import com.mz.beans.BaseListInfo;
import com.mz.bussiness.net.GetMyOrderListResp;
import com.mz.config.UserSession;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseListActivity;
import com.mz.tour.R;
import com.mz.ui.TravelListAdapter;

import java.util.ArrayList;

public class MyEnrollActivity extends BaseListActivity<BaseListInfo>{
	private static final int REQUEST_REFRESH = 1;
	/**
	 * Written by onItemClicked and read in onActivityResult to decide which row to remove.
	 */
	protected int selectedPosition;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_enroll);
		super.onCreate(savedInstanceState);
		setTitleRes(R.string.my_enroll);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			exitApp();
			break;
		case R.id.btn_travel_line_list_item_cover:
			// The cover's tag holds the list position, and this click goes through the same path
			// as a row click.
			onItemClicked((Integer) v.getTag());
			break;
		default:
			super.doClick(v);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		RequestParams params = new RequestParams(this);
		params.add("custId", "" + UserSession.getInstance(this).getCustId());
		params.add("pageIndex", "0");
		params.add("pageSize", "" + getPageSize());
		params.add("lastInfoId", "" + 0);
		new BeanRequest<GetMyOrderListResp>(Urls.LINE_SIGN_LIST + params.toString(), "", Request.Method.GET, GetMyOrderListResp.class,
				new MyEnrollFirstPageListener(this)).execute(this);
	}

	@Override
	protected void loadData() {
		BaseListInfo info = this.getLastItem();
		// Nothing is requested while the list is empty. The next page starts after the last item's
		// id.
		if (info != null) {
			RequestParams params = new RequestParams(this);
			params.add("custId", "" + UserSession.getInstance(this).getCustId());
			params.add("pageIndex", "0");
			params.add("pageSize", "" + getPageSize());
			params.add("lastInfoId", "" + info.id);
			new BeanRequest<GetMyOrderListResp>(Urls.LINE_SIGN_LIST + params.toString(), "", Request.Method.GET, GetMyOrderListResp.class,
					new MyEnrollNextPageListener(this)).execute(this);
		}
	}

	@Override
	protected BaseAdapter createAdapter(ArrayList<BaseListInfo> datas) {
		return new TravelListAdapter(this, datas);
	}
	
	@Override
	protected void onItemClicked(int position) {
		this.selectedPosition = position;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The list changes only for REQUEST_REFRESH with RESULT_OK. Any other result leaves it
		// untouched.
		if(requestCode == REQUEST_REFRESH && resultCode == RESULT_OK){
			removeItem(this.selectedPosition);
			notifyDataChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
