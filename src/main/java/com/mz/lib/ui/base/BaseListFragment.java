/*
 * Fragment version of the list base: onCreateView inflates the subclass's view, finds the
 * DropPullListView in it and wires refresh, load-more and item-tap listeners given this fragment,
 * with the page size as load-more threshold. Results come back through setItems and appendItems,
 * which end the running refresh or load and set the footer. It also takes string events through
 * dispatchEvent, where a login change only marks a refresh pending and a manual refresh runs it.
 */
package com.mz.lib.ui.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lp.listview.DropPullListView;
import com.mz.tour.R;

import java.util.ArrayList;
import java.util.Collection;

@SuppressLint("ValidFragment")
abstract public class BaseListFragment<T> extends BaseFragment {
	
	/**
	 * Event names matched by dispatchEvent; ACTION_NEW_MSG_COUNT has no branch there and is
	 * ignored like any unknown name.
	 */
	public static final String ACTION_REQUIRE_LOGIN = "require_login";
	public static final String ACTION_LOGIN_STATE_CHANGED = "login_state_changed";
	public static final String ACTION_MANUAL_REFRESH = "manualrefresh";
	public static final String ACTION_NEW_MSG_COUNT = "newmsgcout";

	
	private BaseAdapter adapter;
	private ArrayList<T> items = new ArrayList<T>();
	protected DropPullListView listView = null;
	boolean needRefresh;
	private View rootView;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = createView(inflater);
		// A view without R.id.list_view leaves listView null and skips all list setup, while
		// rootView is still returned.
		listView = (DropPullListView) rootView.findViewById(R.id.list_view);
		if (listView != null) {
			listView.setOnHeaderListener(new BaseListFragmentRefreshListener(this));			
			listView.setOnFooterListener(new BaseListFragmentLoadMoreListener(this));
			listView.setOnItemClickListener(new BaseListFragmentItemClickListener(this));
			// The adapter shares the items list, so edits appear only after notifyDataChanged.
			adapter = createAdapter(items);
			listView.setAdapter(adapter);
			listView.setLoadMoreThreshold(this.getPageSize());
			
			listView.postHeaderScroll();
		}
		
		
		return rootView;
	}
	
	protected View getRootView(){
		return this.rootView;
	}
	
	protected abstract int getPageSize();
	
	protected abstract View createView(LayoutInflater inflater);

	protected abstract void initViews();

	protected abstract void loadData();

	protected abstract BaseAdapter createAdapter(ArrayList<T> items);

	protected T getLastItem() {
		return items != null && items.size() > 0 ? items.get(items.size() - 1)
				: null;
	}
	
	protected T getItem(int position){
		return items!=null && position>=0 && position<items.size()? items.get(position):null;
	}
	
	protected void removeItem(int position){
		// Removes without notifying the adapter.
		if (items!=null && position>=0 && position<items.size()){
			items.remove(position);
		}
	}

	protected ArrayList<T> getItems() {
		return items;
	}

	private void showRefreshResult(String string, boolean hasMore) {
		listView.setFooterMessage(string, hasMore);
		listView.finishRefresh();
	}

	private void showLoadMoreResult(String string, boolean hasMore) {
		listView.setFooterMessage(string, hasMore);
		listView.finishLoadMore();
	}

	protected void clearItems() {
		if (items != null)
			items.clear();
	}

	protected void notifyDataChanged() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public void setItems(Collection<? extends T> newItems) {
		if (newItems != null) {
			items.clear();
			items.addAll(newItems);
			
			// A non-null result replaces the list and allows more only if non-empty; a null result
			// on an empty list ends with no more, and on a filled list clears it and still allows
			// more.
			showRefreshResult(getRefreshOkText(), items.size() == 0 ? false : true);
			notifyDataChanged();
		} else {
			if (items.size() == 0) {
				showRefreshResult(getRefreshOkText(), false);
			} else {
				items.clear();
				notifyDataChanged();
				showRefreshResult(getRefreshOkText(), true);
			}
		}
	}
	
	protected String getRefreshOkText(){
		return getString(R.string.refresh_ok);
	}

	protected boolean isEmpty() {
		return items == null || items.isEmpty();
	}

	abstract protected void onItemClicked(int position);
	
	public void showRefreshMessage(String str) {
		// Null text sets an empty footer message and still allows loading more; any other text
		// ends with no more to load.
		if(str == null){
			showRefreshResult("",true);
		}else{
			showRefreshResult(str, false);
		}
	}

	public void appendItems(Collection<? extends T> appendItems) {
		if (appendItems != null) {
			items.addAll(appendItems);
			// More loading is always allowed here, even for a null or empty page.
			showLoadMoreResult(getString(R.string.load_ok), true);
			notifyDataChanged();
		} else {
			showLoadMoreResult(getString(R.string.load_ok), true);
		}

	}

	public void showLoadMoreMessage(String string) {
		showLoadMoreResult(string, false);
	}

	protected DropPullListView getListView() {
		return listView;
	}

	protected int getItemCount() {
		return items.size();
	}

	protected void onNotLoggedIn() {
		showRefreshMessage(getString(R.string.please_login));
		clearItems();
		notifyDataChanged();
	}
	
	@Override
	public void dispatchEvent(String eventName,String ...args) {
		
		// Example: LOGIN_STATE_CHANGED sets the flag, a following MANUAL_REFRESH clears it and
		// scrolls the header once, and a second MANUAL_REFRESH does nothing.
		if(ACTION_REQUIRE_LOGIN.equals(eventName)){
			onNotLoggedIn();
		} else if (ACTION_LOGIN_STATE_CHANGED.equals(eventName)) {
			needRefresh = true;
		} else if(ACTION_MANUAL_REFRESH.equals(eventName)){
			refreshIfNeeded();
		}
	}

	public void refreshIfNeeded() {
		if (listView != null && needRefresh) {
			needRefresh = false;
			listView.postHeaderScroll();
		}
	}

	protected boolean isRefreshPending() {
		return needRefresh;
	}

	protected void setRefreshPending(boolean isRefreshPending) {
		this.needRefresh = isRefreshPending;
	}

	protected void stopLoading() {
		if (listView != null) {
			listView.disableLoadMore();
		}
	}
}
