/*
 * Owns a pull-to-refresh list of travel items and the paged requests that fill it. loadFirstPage
 * and loadNextPage build the requests. TravelLineListListener, TravelLineLoadMoreListener and
 * MyIncomeListener receive the answers and call back into onLineListLoaded, appendLines, the error
 * methods and myIncomeInfo. The item list is shared with the adapter, so each change must be
 * followed by notifyDataChanged. List row 0 is the pull header, so item index i sits at list row
 * i+1 in every position method, and setBaseUrl and setTagId must be called before any request
 * because both go into each URL.
 */
package com.mz.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lp.listview.DropPullListView;
import com.lp.net.base.Request;
import com.mz.beans.BaseListInfo;
import com.mz.beans.LineInfo;
import com.mz.beans.MyIncomeListInfo;
import com.mz.beans.RobInfo;
import com.mz.beans.RobListInfo;
import com.mz.bussiness.net.GetMyIncomeResp;
import com.mz.bussiness.net.GetTravelLineListResp;
import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.tour.R;
import com.mz.ui.activity.AppHelp3Activity;
import com.mz.ui.activity.MyIncomeActivity;
import com.mz.ui.activity.MyIncomeDetailActivity;
import com.mz.ui.activity.RuleActivity;
import com.mz.ui.callback.StateCallback;

import java.util.ArrayList;

public class HomeListPanel {
    private final BaseActivity activity;
    private DropPullListView listView;
    /**
     * Told after each first-page response whether the list is loaded and whether it holds rows.
     */
    final StateCallback listener;
    private TravelListAdapter adapter;
    /**
     * Income header bean; package-visible so MyIncomeListener can fill it, and reset to null
     * before each income request.
     */
    MyIncomeListInfo myIncomeInfo;
    private String lastQuery;
    private String baseUrl;
    private int tagId;
    /**
     * The same list instance the adapter draws from; replacing it would detach the adapter.
     */
    protected ArrayList<BaseListInfo> listItems;
    /**
     * Stays true until the first first-page response arrives, so refreshIfNotLoaded triggers a
     * refresh only before that.
     */
    private boolean firstLoad;

    public HomeListPanel(BaseActivity activity, StateCallback listener) {
        listItems = new ArrayList<>();
        firstLoad = true;

        this.activity = activity;
        this.listener = listener;
        listView = createListView();
        // Matches the page size of 20 sent in every request.
        listView.setLoadMoreThreshold(20);
        // Created after listItems so the adapter shares that list.
        adapter = new TravelListAdapter(this.activity, listItems);
        listView.setAdapter(adapter);
    }

    public void showIncomeHeader() {
        if (adapter != null) {
            // A view type count of 3 doubles as the flag that the income header is shown; call
            // this before loading so addIncomeHeader inserts the row.
            adapter.setViewTypeCount(3);
        }
    }

    public boolean hasIncomeHeader() {
        return adapter != null && adapter.getViewTypeCount() == 3;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public int getCurrentPosition() {
        // Stays -1 while the list has no child views yet.
        int position = -1;
        if (listView.getChildCount() > 0) {
            // list view row 0 is the pull header, so item positions are shifted by one
            position = listView.getFirstVisiblePosition() - 1;
            if (position < 0) {
                position = 0;
            }

            View firstView = listView.getChildAt(0);
            float firstY = firstView.getY();
            float firstH = firstView.getHeight();
            // If the first visible child is scrolled more than a third of its height above the
            // top, the next item counts as current; with height 300 and y of -120, -120 < -100, so
            // the position advances.
            if (firstY < -firstH/3) {
                position++;
            }
        }

        return position;
    }

    public int getItemY(int position) {
        int itemY = 0;

        // Converts the item index to a child index, adding one for the pull header; item 5 with
        // first visible row 4 is child 2. Items not on screen give 0.
        int viewIndex = position-listView.getFirstVisiblePosition()+1;
        if (viewIndex >= 0 && viewIndex < listView.getChildCount()) {
            itemY = (int)listView.getChildAt(viewIndex).getY();
        }

        return  itemY;
    }

    public void setPosition(int position) {
        // list view row 0 is the pull header, so item positions are shifted by one
        listView.setSelection(position + 1);
    }

    protected void loadFirstPage() {
        // Requests page 1 with pageSize 20 and lastInfoId 0, appending the parameter string to
        // baseUrl.
        RequestParams params = new RequestParams(getActivity());
        params.add("custId", "" + UserSession.getInstance(getActivity()).getCustId());
        params.add("tagsId", "" + tagId);
        params.add("pageIndex", "1");
        params.add("pageSize", "20");
        params.add("lastInfoId", "0");

        BeanRequest req = new BeanRequest(baseUrl+params.toString(), "", Request.Method.GET,
                GetTravelLineListResp.class, new TravelLineListListener(this));
        req.execute(getActivity());

        // Income is fetched only when the header is enabled and the user is logged in; clearing
        // myIncomeInfo first makes MyIncomeListener create a fresh bean if it answers before the
        // list does.
        if (hasIncomeHeader() && UserSession.getInstance(getActivity()).isLoggedIn()) {
            myIncomeInfo = null;
            loadIncome();
        }
    }

    private void loadIncome() {
        RequestParams params = new RequestParams(getActivity());
        params.add("custId", "" + UserSession.getInstance(getActivity()).getCustId());
        BeanRequest req = new BeanRequest(Urls.USER_INCOME+params.toString(), "", Request.Method.GET,
                GetMyIncomeResp.class, new MyIncomeListener(this));
        req.execute(getActivity());
    }

    protected void loadNextPage() {
        // An empty list sends no request, since there is no last id to page from.
        BaseListInfo info = getLastItem();
        if (info != null) {
            RequestParams params = new RequestParams(getActivity());
            params.add("custId", "" + UserSession.getInstance(getActivity()).getCustId());
            params.add("tagsId", "" + tagId);
            // The page number comes from the item count by integer division: 40 items ask for page
            // 3, and so do 45. The count includes header and cover rows, so a cover plus 20 lines
            // asks for page 2.
            params.add("pageIndex", "" + (getItemCount() / 20 + 1));
            params.add("pageSize", "20");
            params.add("lastInfoId", "" + info.id);
            BeanRequest req = new BeanRequest(baseUrl + params.toString(), "",
                    Request.Method.GET, GetTravelLineListResp.class, new TravelLineLoadMoreListener(this));
            req.execute(getActivity());
        }
    }

    public View getView() {
        return listView;
    }

    protected Activity getActivity() {
        return activity;
    }

    private DropPullListView createListView() {
        final DropPullListView pullListView = new DropPullListView(getActivity());
        if (pullListView != null) {
            // The pull-down, footer and item-click listeners each keep a reference to this panel
            // and call back into it.
            pullListView.setOnHeaderListener(new HomeListRefreshListener(this));
            pullListView.setOnFooterListener(new PullLoadMoreListener(this));
            pullListView.setOnItemClickListener(new HomeListItemClickListener(this));
        }

        return pullListView;
    }

    protected BaseListInfo getLastItem() {
        return listItems != null && listItems.size() > 0 ? listItems.get(listItems.size()-1) : null;
    }

    public BaseListInfo getItem(int position) {
        // Out-of-range positions give null rather than throwing.
        return listItems != null && position >= 0 && position < listItems.size() ? listItems.get(position) : null;
    }

    public void removeItem(int position) {
        if (listItems != null && position >= 0 && position < listItems.size()) {
            // Nothing is redrawn here; the caller must call notifyDataChanged afterwards for the
            // row to disappear.
            listItems.remove(position);
        }
    }

    protected ArrayList<BaseListInfo> getItems() {
        return listItems;
    }

    protected void finishRefresh(String msg, boolean isOk) {
        // The footer message is set before the refresh finishes; isOk tells the list whether the
        // load succeeded.
        listView.setFooterMessage(msg, isOk);
        listView.finishRefresh();
    }

    private void finishLoadMore(String msg, boolean isOk) {
        listView.setFooterMessage(msg, isOk);
        listView.finishLoadMore();
    }

    public void clearItems() {
        if (listItems != null) {
            listItems.clear();
        }
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void onLineListLoaded(GetTravelLineListResp resp) {
        firstLoad = false;
        // Copies the URL from each response into a static session field.
        UserSession.duobaoUrl = resp.duobaoUrl;
        // Nothing came back at all: an already-empty list is left as is and the refresh ends as
        // failed, while a non-empty list is cleared and the refresh ends as successful.
        if (resp.listAct == null && resp.listLine == null && TextUtils.isEmpty(resp.coverUrl)) {
            if (listItems.size() == 0) {
                finishRefresh(getRefreshOkText(), false);
            } else {
                listItems.clear();
                notifyDataChanged();
                finishRefresh(getRefreshOkText(), true);
            }
        } else {
            // Rows are rebuilt in this order: income header, cover image, activities, then lines.
            listItems.clear();
            addIncomeHeader(listItems);

            if (!TextUtils.isEmpty(resp.coverUrl)) {
                // The cover image is shown as a RobListInfo carrying only the image URL and an
                // empty name.
                RobListInfo inf = new RobListInfo();
                inf.imageUrl = resp.coverUrl;
                inf.name = "";
                listItems.add(inf);
            }
            // Activities are left out when the income header is on. With the header off, a cover,
            // 2 activities and 5 lines give 8 rows.
            if (!hasIncomeHeader() && resp.listAct != null) {
                listItems.addAll(resp.listAct);
            }
            if (resp.listLine != null) {
                listItems.addAll(resp.listLine);
            }

            // The refresh counts as successful only when at least one row was added.
            finishRefresh(getRefreshOkText(), listItems.size() != 0);
            notifyDataChanged();
        }

        if (listener != null) {
            // The first flag is always true here; the second reports whether any rows exist.
            listener.updateState(true, !listItems.isEmpty());
        }
    }

    private void addIncomeHeader(ArrayList<BaseListInfo> items) {
        if (hasIncomeHeader()) {
            myIncomeInfo = null;
            // A new empty bean is placed in the list, and myIncomeInfo points to it so a later
            // income response fills this same row.
            myIncomeInfo = new MyIncomeListInfo();
            items.add(myIncomeInfo);
        }
    }

    protected String getRefreshOkText() {
        return getActivity().getString(R.string.refresh_ok);
    }

    protected boolean isEmpty() {
        return listItems == null || listItems.isEmpty();
    }

    protected void showRefreshError(String errMsg) {
        finishRefresh(errMsg, false);
    }

    protected void appendLines(ArrayList<LineInfo> newLines) {
        // Both branches end the load-more as successful; a null list only stops the footer without
        // adding rows.
        if (newLines != null) {
            listItems.addAll(newLines);
            finishLoadMore(getActivity().getString(R.string.load_ok), true);
            notifyDataChanged();
        } else {
            finishLoadMore(getActivity().getString(R.string.load_ok), true);
        }
    }

    protected void showLoadMoreError(String errMsg) {
        finishLoadMore(errMsg, false);
    }

    protected DropPullListView getListView() {
        return listView;
    }

    protected int getItemCount() {
        return listItems.size();
    }

    protected void disableLoadMore() {
        if (listView != null) {
            listView.disableLoadMore();
        }
    }

    public void startRefresh() {
        if (listView != null) {
            // Starts a refresh by having the list view scroll its pull header.
            listView.postHeaderScroll();
        }
    }

    public void refreshIfNotLoaded() {
        // Refreshes only while no first-page response has arrived.
        if (firstLoad) {
            startRefresh();
        }
    }

    public void refreshIfNeeded() {
        refreshIfNotLoaded();
    }

    public void doClick(View v) {
        // Handles clicks from views inside the list rows, dispatched by view id.
        switch (v.getId()) {
            case R.id.btn_rule_help:
                Intent intent = new Intent(getActivity(), RuleActivity.class);
                // Asks the rule screen to hide its close button.
                intent.putExtra("hideCloseBtn", true);
                getActivity().startActivity(intent);
                break;
            case R.id.btn_total_balance:
                // Screens about the user's own income require login; otherwise the login prompt is
                // shown.
                if (UserSession.getInstance(getActivity()).isLoggedIn()) {
                    startActivityOf(MyIncomeActivity.class);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.btn_app_help:
                intent = new Intent(getActivity(), AppHelp3Activity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.btn_ticket_dijin:
            // A ticket button and its title share one case and open the same detail screen.
            case R.id.btn_ticket_dijin_title: {
                if (UserSession.getInstance(getActivity()).isLoggedIn()) {
                    // The header row's item: myIncomeInfo is null while a refresh is pending.
                    startIncomeDetail(RobInfo.TICKET_TYPE_DIJIN, ((MyIncomeListInfo) getItem(0)).discountIncome);
                } else {
                    showLoginDialog();
                }
            }
                break;

            // Same as the discount case above, but passes the reduce income amount.
            case R.id.btn_ticket_youhui:
            case R.id.btn_ticket_youhui_title: {
                if (UserSession.getInstance(getActivity()).isLoggedIn()) {
                    startIncomeDetail(RobInfo.TICKET_TYPE_YOUHUI, ((MyIncomeListInfo) getItem(0)).reduceIncome);
                } else {
                    showLoginDialog();
                }
            }
                break;
            default:
                break;
        }
    }

    protected void startActivityOf(Class<?> actClass) {
        Intent intent;
        intent = new Intent(getActivity(), actClass);
        getActivity().startActivity(intent);
    }

    public void showLoginDialog() {
        AppHelper.showLoginTip(getActivity());
    }

    private void startIncomeDetail(int type, float income) {
        Intent intent = new Intent(getActivity(), MyIncomeDetailActivity.class);
        // The detail screen receives the type, a title derived from that type, and the balance as
        // a float.
        intent.putExtra("incomeType", type);
        intent.putExtra("title", RobInfo.getTypeStr(getActivity(), type));
        intent.putExtra("balance", income);
        getActivity().startActivity(intent);
    }

    public void refreshClickCount(int position) {
        // Both bounds are list rows, which include the pull header.
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        // Item index plus one for the header row; item 3 with first visible row 2 is row 4, which
        // is child 2.
        int curr = position+1;

        // Rows off screen are not touched; they show fresh counts when the adapter next binds
        // them.
        if (curr >= first && curr <= last) {
            View view = listView.getChildAt(curr-first);
            if (view != null) {
                BaseListInfo info = getItem(position);
                if (info != null) {
                    TextView clickCountText = (TextView) view.findViewById(R.id.tv_view_count);
                    TextView interestCountText = (TextView)view.findViewById(R.id.tv_interest_count);
                    // Only line and rob items carry counts; rows of other item types are left
                    // unchanged.
                    if (info instanceof LineInfo) {
                        clickCountText.setText(""+((LineInfo) info).clickNum);
                        interestCountText.setText(""+((LineInfo) info).interestNum);
                    } else if (info instanceof RobInfo) {
                        clickCountText.setText(""+((RobInfo) info).clickNum);
                        interestCountText.setText(""+((RobInfo) info).interestNum);
                    }
                }
            }
        }
    }

    public void refreshInterestCount(int position) {
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        int curr = position+1;

        // Same visibility check as refreshClickCount, but only the interest count is updated, and
        // a missing TextView is skipped.
        if (curr >= first && curr <= last) {
            View view = listView.getChildAt(curr-first);
            if (view != null) {
                TextView interestCountText = (TextView)view.findViewById(R.id.tv_interest_count);
                BaseListInfo info = getItem(position);
                if (info != null && interestCountText != null) {
                    if (info instanceof LineInfo) {
                        interestCountText.setText(""+((LineInfo) info).interestNum);
                    } else if (info instanceof RobInfo) {
                        interestCountText.setText(""+((RobInfo) info).interestNum);
                    }
                }
            }
        }
    }
}
