/*
 * Builds a two-page swipeable view in which page 0 is the line list panel and page 1 is the
 * community list, and gives subclasses helpers to read or switch the active tab and reach
 * line-list items. initViewPager runs from onCreate after super.onCreate, so the controllers and
 * viewPager are null before that and no helper may be called earlier. Clicks are routed by view
 * id, with list positions taken from the clicked view's tag.
 */
package com.mz.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mz.beans.BaseListInfo;
import com.mz.beans.CommunityListItemInfo;
import com.mz.lib.net.Urls;
import com.mz.tour.R;
import com.mz.ui.CommunityListPage;
import com.mz.ui.HomeListPanel;
import com.mz.ui.callback.StateCallback;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public abstract class BaseMainActivity extends BaseEnrollActivity implements
		StateCallback {

	/**
	 * Page 0 of the pager; doClick and releaseLinePage check it for null before use.
	 */
	protected HomeListPanel lineListController;
	private CommunityListPage communityListController;
	private ViewPager viewPager;

	/**
	 * Set from the clicked line cover's tag just before onItemClick receives it, so subclasses can
	 * read it later.
	 */
	protected int selectedLinePosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViewPager();
	}

	protected void onDataReset()
	{
		
	}
	
	protected int getLinePosition() {
		return lineListController.getCurrentPosition();
	}
	

	protected int getLineItemY(int index) {
		return lineListController.getItemY(index);
	}
	
	/**
	 * Index 0 is the line page only because initViewPager adds it to pageViews first.
	 */
	protected boolean isLineTabSelected() {
		return viewPager.getCurrentItem() == 0;
	}

	protected void selectLineTab() {
		if (viewPager.getCurrentItem() != 0)
			viewPager.setCurrentItem(0);
	}

	protected void selectCommunityTab() {
		if (viewPager.getCurrentItem() != 1)
			viewPager.setCurrentItem(1);
	}
	
	/**
	 * The line page reloads only when it has not loaded yet, while the community page is always
	 * told to start a refresh.
	 */
	public void refreshCurrentTab() {
		if (isLineTabSelected()) {
			lineListController.refreshIfNotLoaded();
		}
		else {
			communityListController.startRefresh();
		}
	}

	/**
	 * Returns null whenever the community tab is showing, even for a valid position.
	 */
	protected BaseListInfo getListItem(int pos) {
		return isLineTabSelected() ? lineListController.getItem(pos) : null;
	}

	protected void onRefresh() {
		refreshCurrentTab();
	}

	private void initViewPager() {

		// The order of the adds fixes the page indexes 0 and 1 that the tab helpers compare
		// against.
		ArrayList<View> pageViews = new ArrayList<View>();
		lineListController = new HomeListPanel(this, this);
		lineListController.showIncomeHeader();
		lineListController.setBaseUrl(Urls.LINE_LIST);
		pageViews.add(lineListController.getView());
		communityListController = new CommunityListPage(this, null);
		pageViews.add(communityListController.getView());

		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	
	@Override
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btn_catagory_list_item_cover: // fall through
		case R.id.btn_catagory_list_item_cover2:
			// Expects an Integer position in the tag; a view with no tag would fail on unboxing.
			int boardPosition = (Integer) view.getTag();
			CommunityListItemInfo boardInfo = communityListController.getItem(boardPosition);
			if (boardInfo != null) {
				Intent articleIntent = 
						new Intent(this, ArticleListActivity.class);
				articleIntent.putExtra("boardId", boardInfo.dataId);
				startActivity(articleIntent);
			}
			break;
		case R.id.btn_travel_line_list_item_cover:
			selectedLinePosition = (Integer) view.getTag();
			onItemClick(selectedLinePosition);
			break;			
		// Views with other ids go to the line controller first and then to the parent class.
		default:
			if (lineListController != null) {
				lineListController.doClick(view);
			}
			super.doClick(view);
			break;
		}
	}
	
	protected void releaseLinePage() {
		if (lineListController != null) {
			lineListController.notifyDataChanged();
		}
	}
	
	/**
	 * Serves a fixed list of prebuilt views: instantiateItem adds the view to the container and
	 * returns that view as its key, so isViewFromObject is a plain identity check and destroyItem
	 * removes the same view. No state is saved or restored.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		
		private List<View> pageViews;

		public ViewPagerAdapter(List<View> views) {
			pageViews = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return (pageViews != null) ? pageViews.size() : 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position), 0);
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

}
