/*
 * List screen base that owns an item list and adapter and wires a DropPullListView's
 * pull-to-refresh header, load-more footer and item taps to listener objects given this activity.
 * Subclasses fetch in loadData and hand results back through setItems for a refresh or appendItems
 * for a further page; each ends the list's running refresh or load and sets the footer text and
 * whether more can load.
 */
package com.mz.lib.ui.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.lp.listview.DropPullListView;
import com.mz.config.AppConstants;
import com.mz.tour.R;

import java.util.ArrayList;
import java.util.Collection;

@SuppressLint("ValidFragment")
abstract public class BaseListActivity<T> extends BaseActivity {

	private BaseAdapter adapter;
	private ArrayList<T> items = new ArrayList<T>();
	protected DropPullListView listView = null;
	boolean needRefresh;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is only found if the subclass set its content view before calling
		// super.onCreate; otherwise listView stays null and all list setup is skipped.
		listView = (DropPullListView) findViewById(R.id.list_view);
		if (listView != null) {
			listView.setOnHeaderListener(new BaseListActivityRefreshListener(this));
			listView.setOnFooterListener(new BaseListActivityLoadMoreListener(this));
			listView.setOnItemClickListener(new BaseListActivityItemClickListener(this));
			// The adapter gets the same items list, so every change below reaches the screen only
			// after notifyDataChanged.
			adapter = createAdapter(items);
			listView.setAdapter(adapter);
			// The load-more threshold equals the page size, AppConstants.PAGE_SIZE unless
			// overridden.
			listView.setLoadMoreThreshold(this.getPageSize());
			listView.postHeaderScroll();
		}
	}
	
	protected int getPageSize(){
		return AppConstants.PAGE_SIZE;
	}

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
		if (items!=null && position>=0 && position<items.size()){
			// Does not notify the adapter; the caller must call notifyDataChanged.
			items.remove(position);
		}
	}

	protected ArrayList<T> getItems() {
		return items;
	}

	public void showRefreshResult(String string, boolean hasMore) {
		// Needs listView set, as it is used here without a null check.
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

	public void notifyDataChanged() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public void setItems(Collection<? extends T> newItems) {
		if (newItems != null) {
			items.clear();
			items.addAll(newItems);
			
			// A non-null result replaces the list and allows more loading only if it has items. A
			// null result on an empty list ends with no more to load; on a filled list it clears
			// the items and still allows more.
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
	
	public String getRefreshOkText(){
		return getString(R.string.refresh_ok);
	}

	protected boolean isEmpty() {
		return items == null || items.isEmpty();
	}

	abstract protected void onItemClicked(int position);
	
	public void showRefreshMessage(String string) {
		showRefreshResult(string, false);
	}
	
	protected void addItemToTop(T item){
		if (item!=null) {
			items.add(0, item);
			notifyDataChanged();
		}
	}

	public void appendItems(Collection<? extends T> appendItems) {
		if (appendItems != null) {			
			items.addAll(appendItems);
			// The footer always reports more to load here, even for a null or empty page.
			showLoadMoreResult(getString(R.string.load_ok), true);
			notifyDataChanged();
		}else {
			showLoadMoreResult(getString(R.string.load_ok), true);
		}
		
	}

	public void showLoadMoreMessage(String string) {
		showLoadMoreResult(string, false);
	}
	
	protected DropPullListView getListView(){
		return listView;
	}
	
	protected int getItemCount(){
		return items.size();
	}
	
	protected void onNotLoggedIn() {
		showRefreshMessage(getString(R.string.please_login));
		clearItems();
		notifyDataChanged();
	}
	
	public void refreshIfNeeded(){
		if (listView!=null && (needRefresh)) {
			// The flag is cleared first, so each pending request causes at most one header scroll.
			needRefresh = false;
			listView.postHeaderScroll();
		}
	}
	
	protected boolean isRefreshPending(){
		return this.needRefresh;
	}

	protected void setRefreshPending(boolean needRefresh) {
		this.needRefresh = needRefresh;		
	}
	protected void stopLoading() {
		if (listView != null) {
			listView.disableLoadMore();
		}
	}
}
