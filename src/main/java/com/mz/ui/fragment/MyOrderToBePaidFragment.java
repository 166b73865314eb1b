/*
 * Paged list of the customer's orders requested with payStatus 1, loaded the same way as the paid
 * list but through ToBePaidOrderListListener and ToBePaidOrderMoreListener. Tapping a row opens
 * ConfirmPayActivity for a result. When it returns, the tapped row is removed and the list
 * refreshed, and the result code decides whether a pay-success screen or a cancel toast is shown.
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
import com.mz.lib.app.AppHelper;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseFragmentActivity;
import com.mz.lib.ui.base.BaseListFragment;
import com.mz.tour.R;
import com.mz.ui.MyOrderAdapter;
import com.mz.ui.activity.BaseEnrollActivity;
import com.mz.ui.activity.ConfirmPayActivity;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class MyOrderToBePaidFragment extends BaseListFragment<BaseListInfo> {

	/**
	 * Row index recorded at tap time, so onActivityResult knows which row to remove.
	 */
	private int selectedPosition;

	@Override
	protected void initViews() {
		
		// do request for lastest data
		final RequestParams p = new RequestParams(getActivity());
		p.add("custId", UserSession.getInstance(getHostContext()).getCustId() + "");
		p.add("payStatus", "1");
		p.add("pageIndex", "0");
		p.add("pageSize", getPageSize() + "");
		// First page: the cursor is 0 and the page index is 0.
		p.add("lastInfoId", "0");

		String url = Urls.ORDER_LIST;
		final BeanRequest<GetMyOrderListResp> r = new BeanRequest<GetMyOrderListResp>(url + p.toString(), "",
				Request.Method.GET, GetMyOrderListResp.class, new ToBePaidOrderListListener(this));
		r.execute(getHostContext());
	}

	@Override
	protected void loadData() {
		BaseListInfo item = getLastItem();
		// Without a last item there is no cursor to page from, so no request is sent.
		if (item != null) {
			// request the page after the last loaded item
			RequestParams p = new RequestParams(getHostContext());
			p.add("custId", UserSession.getInstance(getHostContext()).getCustId() + "");
			p.add("payStatus", "1");
			p.add("pageIndex", "0");
			p.add("pageSize", getPageSize() + "");
			p.add("lastInfoId", item.id + "");
			String url = Urls.ORDER_LIST;
			final BeanRequest<GetMyOrderListResp> r = new BeanRequest<GetMyOrderListResp>(url + p.toString(), "",
					Request.Method.GET, GetMyOrderListResp.class, new ToBePaidOrderMoreListener(this));
			r.execute(getHostContext());
		}
	}

	@Override
	protected BaseAdapter createAdapter(ArrayList<BaseListInfo> items) {
		return new MyOrderAdapter(getHostContext(), items);
	}

	@Override
	protected void onItemClicked(int position) {
		selectedPosition = position;
		final Object item = getItem(position);
		if (item != null) {
			OrderListInfo orderItem = (OrderListInfo) item;
			final Intent i = new Intent(getActivity(), ConfirmPayActivity.class);
			i.putExtra("orderNo", orderItem.orderNo);
			i.putExtra("isFromMyOrder", true);
			// Request code 100 is matched in onActivityResult below.
			startActivityForResult(i, 100);
		}
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_my_order_list, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			switch (resultCode) {
			// Result 100 carries orderNo and imageUrl back for the pay-success screen before the
			// row is removed.
			case 100:
				String orderNo = data.getStringExtra("orderNo");
				String imageUrl = data.getStringExtra("imageUrl");
				BaseEnrollActivity.showPaySuccess(getActivity(), orderNo, imageUrl);
				removeItem(selectedPosition);
				notifyDataChanged();
				break;
			// Result 101 removes the row and shows a cancellation toast; any other result code
			// leaves the list unchanged.
			case 101:
				AppHelper.showToast(getHostContext(), R.string.cancel_success);
				removeItem(selectedPosition);
				notifyDataChanged();
				break;
			}
			break;
		}
		// Passed on to the base class for every request code, whether or not it was handled above.
		super.onActivityResult(requestCode, resultCode, data);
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

	@Override
	protected int getPageSize() {
		return 10;
	}
}
