/*
 * Drives a pull-to-refresh category list. The constructor builds the list view, points its header,
 * footer and item listeners back at this controller, and binds an adapter over lineList. A header
 * pull calls refresh and a footer pull calls loadMore. Both send a GET to Urls.TAGS_LIST, and its
 * response listener later calls onRefreshData or onLoadMoreData, or the one-argument finish method
 * with an error text. Those methods update lineList in place, set the footer message and notify
 * the adapter.
 */
package com.mz.ui;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.lp.listview.DropPullListView;
import com.lp.net.base.Request;
import com.mz.beans.CatagroyLineInfo;
import com.mz.bussiness.net.GetCatagroyLineListResp;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.tour.R;
import com.mz.ui.callback.StateCallback;

import java.util.ArrayList;

/**
 * <p>文件描述：《分类菜单的列表显示控制器》<p>
 * <p>文件描述：《控制器用于控制列表显示以及处理相应加载和刷新等事件》<p>
 */
public class CatagroyLineListController {
	
	/**
	 * Read directly by CatagroyLineItemClickListener; when it is null, taps are ignored.
	 */
	final StateCallback listener;
	
	/**
	 * Shared with the adapter; it is only cleared and refilled in place, never reassigned.
	 */
	private ArrayList<CatagroyLineInfo> lineList = new ArrayList<CatagroyLineInfo>();
	
	private final Context context;
	
	private BaseAdapter adapter;
	
	private DropPullListView listView;
	
	private boolean firstLoad = true;
	
	public CatagroyLineListController(Context context, StateCallback listener) {
		this.context = context;
		this.listener = listener;
		listView = createListView();
		// The threshold of 20 matches the pageSize that both requests ask for.
		listView.setLoadMoreThreshold(20);
		adapter = new CatagroyLineAdapter(context, lineList);
		listView.setAdapter(adapter);		
	}
	
	/**
	 * 刷新列表
	 */
	protected void refresh() {
		// A refresh always asks for the first 20 rows from the start, with lastInfoId 0.
		RequestParams mp = new RequestParams(context);
		mp.add("pageIndex", "0");
		mp.add("pageSize", "20");
		mp.add("lastInfoId", "0");
		String url = Urls.TAGS_LIST + mp.toString();
		new BeanRequest<GetCatagroyLineListResp>(url, "", Request.Method.GET, GetCatagroyLineListResp.class, new RefreshResponseListener(this)).execute(getContext());
	}
	
	/**
	 * 加载更多(下拉列表)
	 */
	protected void loadMore() {
		// Paging is by cursor: the tagsId of the current last row becomes lastInfoId while
		// pageIndex stays 0. When the list is empty, no request is sent.
		CatagroyLineInfo lastItem = getLastItem();
		if (lastItem != null) {
			RequestParams mp = new RequestParams(context);
			mp.add("pageIndex", "0");
			mp.add("pageSize", "20");
			mp.add("lastInfoId", lastItem.tagsId + "");
			String url = Urls.TAGS_LIST + mp.toString();
			new BeanRequest<GetCatagroyLineListResp>(url, "", Request.Method.GET, GetCatagroyLineListResp.class, new LoadMoreResponseListener(this))
					.execute(getContext());
		}
	}
	
	public View getListView() {
		return listView;
	}
	
	final Context getContext() {
		return context;
	}
	
	private DropPullListView createListView() {
		DropPullListView listView = new DropPullListView(getContext());
		if (listView != null) {
			listView.setOnHeaderListener(new CatagroyLineRefreshListener(this));
			listView.setOnFooterListener(new LoadMoreListener(this));
			listView.setOnItemClickListener(new CatagroyLineItemClickListener(this));
		}
		return listView;
	}
	
	protected CatagroyLineInfo getLastItem() {
		if (lineList != null && lineList.size() > 0) {
			return lineList.get(lineList.size() - 1);
		}
		return null;
	}
	
	/**
	 * Out-of-range positions give null, for example -1, the value the item click listener passes
	 * on for a tap at position 0.
	 */
	public CatagroyLineInfo getItem(int position) {
		if (lineList != null && position >= 0 && position < lineList.size()) {
			return lineList.get(position);
		}
		return null;
	}
	
	protected ArrayList<CatagroyLineInfo> getList() {
		return lineList;
	}
	
	private void finishRefresh(String text, boolean completed) {
		listView.setFooterMessage(text, completed);
		listView.finishRefresh();
	}
	
	private void finishLoadMore(String text, boolean completed) {
		listView.setFooterMessage(text, completed);
		listView.finishLoadMore();
	}
	
	public void clearList() {
		if (lineList != null) {
			lineList.clear();
		}
	}
	
	public void notifyDataChanged() {
		final BaseAdapter adapter = this.adapter;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * A non-null result replaces the rows and marks the footer completed only if rows arrived. A
	 * null result on an empty list just finishes with completed false. With, say, 5 rows shown, a
	 * null result clears them, notifies the adapter and finishes with completed true.
	 */
	protected void onRefreshData(ArrayList<CatagroyLineInfo> data) {
		if (data != null) {
			lineList.clear();
			lineList.addAll(data);
			finishRefresh(getRefreshOkText(), lineList.size() != 0);
			notifyDataChanged();
		} else {
			if (lineList.size() == 0) {
				finishRefresh(getRefreshOkText(), false);
			} else {
				lineList.clear();
				notifyDataChanged();
				finishRefresh(getRefreshOkText(), true);
			}
		}
	}
	
	protected String getRefreshOkText() {
		return getContext().getString(R.string.refresh_ok);
	}
	
	protected boolean isListEmpty() {
		return lineList == null || lineList.isEmpty();
	}
	
	protected void finishRefresh(String refreshOk) {
		finishRefresh(refreshOk, false);
	}
	
	/**
	 * Both outcomes mark the footer completed; only a non-null page is appended and followed by an
	 * adapter notify.
	 */
	protected void onLoadMoreData(ArrayList<CatagroyLineInfo> data) {
		if (data != null) {
			lineList.addAll(data);
			finishLoadMore(getContext().getString(R.string.load_ok), true);
			notifyDataChanged();
		} else {
			finishLoadMore(getContext().getString(R.string.load_ok), true);
		}
	}
	
	protected void finishLoadMore(String loadOk) {
		finishLoadMore(loadOk, false);
	}
	
	protected DropPullListView getPullListView() {
		return listView;
	}
	
	protected int getListSize() {
		return lineList.size();
	}
	
	protected void disableLoadMore() {
		if (listView != null) {
			listView.disableLoadMore();
		}
	}
	
	public void startRefresh() {
		if (listView != null) {
			listView.postHeaderScroll();
		}
	}
	
	/**
	 * Only the first call starts a refresh; later calls do nothing, since firstLoad is never set
	 * back to true.
	 */
	public void loadOnce() {
		if (firstLoad) {
			firstLoad = false;
			startRefresh();
		}
	}

}
