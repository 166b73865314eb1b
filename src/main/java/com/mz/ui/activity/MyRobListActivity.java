/*
 * Builds on BaseListActivity: initViews asks for the first page, and loadData asks for the next
 * one from the last item it holds. Both use the same URL and parameters, and each passes its
 * answer to its own listener. Paging moves by lastInfoId, while pageIndex stays "0". A row click,
 * or a tap on a row's cover, opens the detail for that position.
 */
package com.mz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.kingter.common.utils.AppManager;
import com.lp.net.base.Request;
import com.mz.beans.RobInfo;
import com.mz.bussiness.net.GetEnrolledRobListResp;
import com.mz.config.UserSession;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseListActivity;
import com.mz.tour.R;
import com.mz.ui.TravelListAdapter;

import java.util.ArrayList;

/**
 * The activities the customer has signed up for (activitySignList.do), paged; an item opens its
 * MyRobDetailActivity.
 */
public class MyRobListActivity extends BaseListActivity<RobInfo> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is in place when the base list activity's
		// onCreate runs.
		setContentView(R.layout.activity_my_enroll);
		super.onCreate(savedInstanceState);
		setTitleRes(R.string.my_rob);
		// Registered with AppManager here and removed in onDestroy, so the two calls stay paired.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			// exitApp closes the app from this screen.
			exitApp();
			break;
		case R.id.btn_travel_line_list_item_cover:
			// The row's cover carries the item position as its tag.
			onItemClicked((Integer) v.getTag());
			break;
		default:
			super.doClick(v);
			break;
		}
	}

	@Override
	protected void initViews() {
		RequestParams params = new RequestParams(this);
		params.add("custId", "" + UserSession.getInstance(this).getCustId());
		params.add("pageIndex", "0");
		params.add("pageSize", "" + getPageSize());
		// A lastInfoId of "0" marks the first page, with no item to continue from.
		params.add("lastInfoId", "0");
		BeanRequest<GetEnrolledRobListResp> req = new BeanRequest<GetEnrolledRobListResp>(Urls.ACTIVITY_SIGN_LIST + params.toString(), "", Request.Method.GET,
				GetEnrolledRobListResp.class, new MyRobListFirstPageListener(this));
		req.execute(this);
	}

	@Override
	protected void loadData() {
		// With an empty list there is no last item, so no request is sent.
		RobInfo item = getLastItem();
		if (item != null) {
			RequestParams params = new RequestParams(this);
			params.add("custId", "" + UserSession.getInstance(this).getCustId());
			params.add("pageIndex", "0");
			params.add("pageSize", "" + getPageSize());
			// The next page is keyed by the last item's id, e.g. 57, while pageIndex stays "0".
			params.add("lastInfoId", "" + item.id);
			BeanRequest<GetEnrolledRobListResp> req = new BeanRequest<GetEnrolledRobListResp>(Urls.ACTIVITY_SIGN_LIST + params.toString(), "", Request.Method.GET,
					GetEnrolledRobListResp.class, new MyRobListNextPageListener(this));
			req.execute(this);
		}
	}

	/**
	 * The rows are TravelListAdapter's rob rows; the adapter reads the same list as BaseListInfo.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected BaseAdapter createAdapter(ArrayList<RobInfo> items) {
		// The raw cast lets the RobInfo list be passed where the adapter expects a different
		// element type; both share the same list object.
		return new TravelListAdapter(this, (ArrayList) items);
	}

	@Override
	protected void onItemClicked(int position) {
		RobInfo item = getItem(position);
		// If getItem returns null, nothing opens.
		if (item != null) {
			Intent intent = new Intent(this, MyRobDetailActivity.class);
			// The detail screen gets the activity id and its image URL as the actId and imageUrl
			// extras.
			intent.putExtra("actId", item.id);
			intent.putExtra("imageUrl", item.imageUrl);
			startActivity(intent);
		}
	}
}
