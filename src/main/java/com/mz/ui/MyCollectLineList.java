/*
 * Loads the user's collected lines into a home list panel. loadFirstPage sends a GET with the
 * customer id, a page size of 20 and a lastInfoId of 0, and FirstPageListener passes the result to
 * showCollectList, which replaces the items. loadNextPage sends the same query with the last
 * item's id, and NextPageListener appends what comes back.
 */
package com.mz.ui;

import com.lp.net.base.Request;
import com.mz.beans.BaseListInfo;
import com.mz.bussiness.net.GetMyCollectLineListResp;
import com.mz.config.UserSession;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.ui.callback.StateCallback;

public class MyCollectLineList extends HomeListPanel{

	public MyCollectLineList(BaseActivity activity, StateCallback callback) {
		super(activity, callback);
	}

	@Override
	protected void loadFirstPage() {
		RequestParams params=new RequestParams(getActivity());
		params.add("custId",UserSession.getInstance(getActivity()).getCustId()+"");
		params.add("pageIndex","0");
		params.add("pageSize","20");
		params.add("lastInfoId", "0");
		BeanRequest request=new BeanRequest(Urls.LINE_COLLECT_LIST+params.toString(),
				"",Request.Method.GET,GetMyCollectLineListResp.class,new FirstPageListener(this));
		request.execute(getActivity());
	}

	/**
	 * When listData is null, any shown items are cleared. Every branch ends the refresh with the
	 * ok text, and the second argument is true only when the new list is non-empty.
	 */
	protected void showCollectList(GetMyCollectLineListResp resp) {
		if(resp.listData!=null){
			listItems.clear();
			listItems.addAll(resp.listData);
			finishRefresh(getRefreshOkText(), listItems.size() == 0 ? false : true);
			notifyDataChanged();
		}else{
			if(listItems.size()==0){
				this.finishRefresh(getRefreshOkText(), false);
			}else{
				listItems.clear();
				notifyDataChanged();
				finishRefresh(getRefreshOkText(), false);
			}
		}
	}

	@Override
	protected void loadNextPage() {
		BaseListInfo info=getLastItem();
		// Nothing is requested when getLastItem returns null. pageIndex stays 0, and only
		// lastInfoId changes between pages.
		if(info!=null){
			RequestParams params=new RequestParams(getActivity());
			params.add("custId",UserSession.getInstance(getActivity()).getCustId()+"");
			params.add("pageIndex","0");
			params.add("pageSize","20");
			params.add("lastInfoId", info.id+"");
			BeanRequest request=new BeanRequest(Urls.LINE_COLLECT_LIST+params.toString(),
					"",Request.Method.GET,GetMyCollectLineListResp.class,new NextPageListener(this));
			request.execute(getActivity());
		}
	}
}
