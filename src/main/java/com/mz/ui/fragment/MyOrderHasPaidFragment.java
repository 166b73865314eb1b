/*
 * Paged list of the current customer's orders, requested with payStatus 2 and shown through
 * MyOrderAdapter. initViews asks for the first page, and PaidOrderListListener replaces the items
 * with it. loadData asks for the next page, using the last item's id as a cursor, and
 * PaidOrderMoreListener appends it. Tapping a row opens the order detail screen.
 */
package com.mz.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.lp.net.base.Request;
import com.mz.beans.BaseListInfo;
import com.mz.beans.OrderListInfo;
import com.mz.bussiness.net.GetMyOrderListResp;
import com.mz.config.UserSession;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseFragmentActivity;
import com.mz.lib.ui.base.BaseListFragment;
import com.mz.tour.R;
import com.mz.ui.MyOrderAdapter;
import com.mz.ui.activity.MyOrderDetailActivity;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class MyOrderHasPaidFragment extends BaseListFragment<BaseListInfo> {

	@Override
	protected void initViews() {
		// do request for lastest data
		final RequestParams p = new RequestParams(getActivity());
		p.add("custId", UserSession.getInstance(getHostContext()).getCustId() + "");
		p.add("payStatus", "2");
		p.add("pageIndex", "0");
		p.add("pageSize", getPageSize() + "");
		// lastInfoId 0 marks the first page. pageIndex stays 0 in both requests, so paging is
		// driven by lastInfoId alone.
		p.add("lastInfoId", "0");

		String url = Urls.ORDER_LIST;
		final BeanRequest<GetMyOrderListResp> r = new BeanRequest<GetMyOrderListResp>(url + p.toString(), "",
				Request.Method.GET, GetMyOrderListResp.class, new PaidOrderListListener(this));
		r.execute(getHostContext());
	}

	@Override
	protected void loadData() {
		BaseListInfo item = getLastItem();
		// An empty list has no cursor, so no request is made.
		if (item != null) {
			// request the page after the last loaded item
			final RequestParams p = new RequestParams(getActivity());
			p.add("custId", UserSession.getInstance(getHostContext()).getCustId() + "");
			p.add("payStatus", "2");
			p.add("pageIndex", "0");
			p.add("pageSize", getPageSize() + "");
			p.add("lastInfoId", item.id + "");

			String url = Urls.ORDER_LIST;
			final BeanRequest<GetMyOrderListResp> r = new BeanRequest<GetMyOrderListResp>(url + p.toString(), "",
					Request.Method.GET, GetMyOrderListResp.class, new PaidOrderMoreListener(this));
			r.execute(getHostContext());
		}
	}

	@Override
	protected BaseAdapter createAdapter(ArrayList<BaseListInfo> items) {
		return new MyOrderAdapter(getHostContext(), items);
	}

	@Override
	protected void onItemClicked(int position) {
		final Object item = getItem(position);
		if (item != null) {
			// Items are cast to OrderListInfo, so the list must hold only that subtype.
			OrderListInfo info = (OrderListInfo) item;
			final Intent i = new Intent(getHostContext(), MyOrderDetailActivity.class);
			i.putExtra("orderNo", info.orderNo);
			i.putExtra("imageUrl", info.imageUrl);
			startActivity(i);
		}
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_my_order_list, null);
	}

	@Override
	protected int getPageSize() {
		// Ten rows per request, sent as pageSize in both the first-page and next-page requests.
		return 10;
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		// The close button exits the whole app through the host activity; other clicks go to the
		// base fragment.
		case R.id.btn_close:
			((BaseFragmentActivity) getActivity()).exitApp();
			break;
		default:
			super.doClick(v);
			break;
		}
	}
}
