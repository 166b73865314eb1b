/*
 * Builds and drives a pull-to-refresh list of community boards with an image banner as its header.
 * The constructor creates the list view, wires refresh, load-more and item-click listeners back to
 * this page, and binds an adapter to communityItems, which every load changes in place before
 * notifyDataChanged. A refresh calls loadData, whose listener hands the response to showBanner and
 * then onDataLoaded. A footer load calls loadMore, whose listener calls appendItems. Both requests
 * ask for pages of getPageSize() items, and every success or error path ends in finishRefresh or
 * finishLoadMore so the list view leaves its loading state.
 */
package com.mz.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lp.listview.DropPullListView;
import com.lp.net.base.Request;
import com.mz.beans.CommunityListItemInfo;
import com.mz.beans.ImageCommunityListItemInfo;
import com.mz.bussiness.net.GetCommunityListResp;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.tour.R;
import com.mz.ui.callback.StateCallback;
import com.mz.ui.activity.ArticleListActivity;
import com.mz.widget.RollViewPager;

import java.util.ArrayList;
import java.util.List;

public class CommunityListPage {
    private final Context context;
    private final StateCallback callback;

    private DropPullListView listView;
    private BaseAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is cleared or extended in place rather than
     * replaced.
     */
    private ArrayList<CommunityListItemInfo> communityItems = new ArrayList<CommunityListItemInfo>();

    private LinearLayout bannerContainer;
    private LinearLayout dotsContainer;
    private View headerView;
    /**
     * Package-private so BannerClickListener can read it; it is filled in the same order as the
     * URLs handed to the banner, so a banner page position is also an index here.
     */
    ArrayList<ImageCommunityListItemInfo> imageItems = new ArrayList<ImageCommunityListItemInfo>();

    private boolean firstLoad = true;

    public CommunityListPage(Context context, StateCallback callback) {
        this.context = context;
        this.callback = callback;

        // createListView uses getContext, so context must be assigned above before this call.
        listView = createListView();
        // Passes the page size, 10, as the list view's load-more threshold.
        listView.setLoadMoreThreshold(getPageSize());
        adapter = new CommunityListAdapter(context, communityItems);
        listView.setAdapter(adapter);
    }


    /**
     * Return page size.
     */
    private int getPageSize() {
        return 10;
    }

    protected void loadData() {
        // Set up the URL including the GET parameters.
        RequestParams params = new RequestParams(context);
        // A refresh always asks for the first page, whatever pages were loaded before.
        params.add("pageIndex", "" + 1);
        params.add("pageSize", "" + getPageSize());
        String url = Urls.CLUB_HOME_DATA + params.toString();

        BeanRequest networkRequest = new BeanRequest<GetCommunityListResp>(url, "",
                Request.Method.GET, GetCommunityListResp.class, new CommunityLoadListener(this));
        networkRequest.execute(getContext());
    }

    protected void showBanner(ArrayList<ImageCommunityListItemInfo> images) {
        // A null image list leaves the existing banner untouched; an empty list still rebuilds it
        // with no pages or dots.
        if (images != null) {
            this.imageItems.clear();
            this.imageItems.addAll(images);
        }else{
            return;
        }
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 0; i < this.imageItems.size(); i++) {
            urls.add(this.imageItems.get(i).imageUrl);
        }

        // Runs before the RollViewPager is created because the pager is given dotViews and needs
        // the new dots, one per image, with the first marked focused.
        refreshDots();

        RollViewPager rollViewPager = new RollViewPager(this.context, dotViews);
        rollViewPager.setImageUrls(urls);
        rollViewPager.startRoll();
        rollViewPager.setOnPageClickListener(new BannerClickListener(this));
        // Drops the pager from a previous refresh so only one banner is shown.
        bannerContainer.removeAllViews();
        bannerContainer.addView(rollViewPager);
    }

    /**
     * Rebuilt by refreshDots; the same list object is passed to each RollViewPager.
     */
    private List<View> dotViews = new ArrayList<View>();

    private void refreshDots() {
        dotsContainer.removeAllViews();
        dotViews.clear();
        for (int i = 0; i < this.imageItems.size(); i++) {
            View dot = new View(this.context);
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.dot_focus);
            } else {
                dot.setBackgroundResource(R.drawable.dot_normal);
            }
            // Each dot is 15 by 15 pixels with a 15-pixel right margin.
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(15, 15);
            dotParams.setMargins(0, 0, 15, 0);
            dotsContainer.addView(dot, dotParams);
            dotViews.add(dot);
        }

    }

    /**
     * Load more items.
     */
    protected void loadMore() {
        // With no items loaded yet this method sends nothing.
        if (getLastItem() != null) {
            // Set up the URL including the GET parameters.
            RequestParams params = new RequestParams(getContext());
            // Next page number from the loaded count: 20 items gives 20 / 10 + 1 = 3, and 25 items
            // also gives 2 + 1 = 3 because of integer division.
            params.add("pageIndex", "" + (getItemCount() / getPageSize() + 1));
            params.add("pageSize", "" + getPageSize());
            String url = Urls.CLUB_HOME_DATA + params.toString();
            BeanRequest networkRequest = new BeanRequest<GetCommunityListResp>(url, "",
                    Request.Method.GET, GetCommunityListResp.class, new CommunityMoreListener(this));
            networkRequest.execute(getContext());
        }
    }

    public View getView() {
        return listView;
    }

    final Context getContext() {
        return context;
    }

    /**
     * Create list view.
     */
    private DropPullListView createListView() {
        DropPullListView listView = new DropPullListView(getContext());

        if (listView != null) {
            // Set list event listeners.
            listView.setOnHeaderListener(new ListRefreshListener(this));
            listView.setOnFooterListener(new ListLoadMoreListener(this));
            listView.setOnItemClickListener(new ListItemClickListener(this));
        }
        // Sets bannerContainer and dotsContainer here, which showBanner and refreshDots need
        // before any load completes.
        addBannerHeader(listView);
        return listView;
    }

    private void addBannerHeader(DropPullListView listView) {
        headerView = View.inflate(context, R.layout.layout_roll_view, null);
        bannerContainer = (LinearLayout) headerView.findViewById(R.id.top_news_viewpager);
        dotsContainer = (LinearLayout) headerView.findViewById(R.id.dots_ll);
        listView.addHeaderView(headerView);
    }

    /**
     * Item clicking.
     */
    protected void onItemClicked(int position) {
        // getItem returns null for positions outside communityItems, so clicks that map to no item
        // open nothing.
        CommunityListItemInfo itemInfo = getItem(position);
        if (itemInfo != null) {
            Intent intent = new Intent(getContext(), ArticleListActivity.class);
            intent.putExtra("title", itemInfo.boardTitle);
            intent.putExtra("boardId", itemInfo.dataId);
            getContext().startActivity(intent);
        }
    }

    protected CommunityListItemInfo getLastItem() {
        if (communityItems != null && communityItems.size() > 0) {
            int index = communityItems.size() - 1;
            return communityItems.get(index);
        }
        return null;
    }

    public CommunityListItemInfo getItem(int position) {
        if (communityItems != null && position >= 0 && position < communityItems.size()) {
            return communityItems.get(position);
        }
        return null;
    }

    protected ArrayList<CommunityListItemInfo> getItems() {
        return communityItems;
    }

    /**
     * The completed flag goes to setFooterMessage with the message; the refresh and load-more
     * paths differ only in which finish call follows.
     */
    private void finishRefresh(String msg, boolean completed) {
        listView.setFooterMessage(msg, completed);
        listView.finishRefresh();
    }

    private void finishLoadMore(String msg, boolean completed) {
        listView.setFooterMessage(msg, completed);
        listView.finishLoadMore();
    }

    public void clearItems() {
        if (communityItems != null) {
            communityItems.clear();
        }
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Non-null items replace the list, completed only when non-empty. A null list leaves an
     * already empty list with completed false, but empties a non-empty one and reports completed
     * true: 12 shown items plus a null response leave 0 items.
     */
    protected void onDataLoaded(ArrayList<CommunityListItemInfo> items) {
        if (items != null) {
            communityItems.clear();
            communityItems.addAll(items);
            finishRefresh(getRefreshOkText(), communityItems.size() != 0);
            notifyDataChanged();
        } else {
            if (this.communityItems.size() == 0) {
                finishRefresh(getRefreshOkText(), false);
            }else{
                this.communityItems.clear();
                notifyDataChanged();

                finishRefresh(getRefreshOkText(), true);
            }
        }
    }

    protected String getRefreshOkText() {
        return getContext().getString(R.string.refresh_ok);
    }


    protected boolean isEmpty() {
        return communityItems == null || communityItems.isEmpty();
    }

    /**
     * Used for failed refreshes: shows the error text and reports the list as not completed.
     */
    protected void showRefreshMessage(String msg) {
        finishRefresh(msg, false);
    }

    /**
     * A null page adds nothing but still finishes the load-more state with the success text.
     */
    protected void appendItems(ArrayList<CommunityListItemInfo> moreItems) {
        if (moreItems != null) {
            communityItems.addAll(moreItems);
            finishLoadMore(getContext().getString(R.string.load_ok), true);
            notifyDataChanged();
        } else {
            finishLoadMore(getContext().getString(R.string.load_ok), true);
        }
    }

    protected void showLoadMessage(String msg) {
        finishLoadMore(msg, false);
    }

    protected DropPullListView getListView() {
        return listView;
    }

    protected int getItemCount() {
        return communityItems.size();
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
     * Calls startRefresh only on the first call; later calls do nothing.
     */
    public void loadOnce() {
        if (firstLoad) {
            firstLoad = false;
            startRefresh();
        }
    }
}
