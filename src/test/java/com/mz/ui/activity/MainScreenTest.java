/*
 * Tests the guide and the main screen's tabs, list paging, pull refresh, error toast, first-time
 * guide and member menu under Robolectric. openMain resets the app through TestUtil.freshApp,
 * builds MainActivity and waits until the line tab's list holds a LineInfo; LineDetailTest builds
 * on it. tabList tells the two pager pages apart by whether a page contains the top news banner,
 * and count tallies adapter items of one type. Screen changes are checked through started(), which
 * reads and consumes the next intent Robolectric recorded.
 */
package com.mz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lp.listview.DropPullListView;
import com.lp.listview.FooterView;
import com.mz.beans.LineInfo;
import com.mz.beans.MyIncomeListInfo;
import com.mz.config.UserSession;
import com.mz.lib.ui.GuideActivity;
import com.mz.tour.R;
import com.mz.tour.TestUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The list on a tab of the main screen's pager (0 lines, 1 community: the one with the banner). */
    static DropPullListView tabList(MainActivity main, int tab) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page matches when having the banner agrees with tab being 1, so tab 0 returns the
            // page without it; any tab other than 1 is treated like 0.
            if ((pager.getChildAt(i).findViewById(R.id.top_news_viewpager) != null) == (tab == 1)) {
                return (DropPullListView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /**
     * Counts only items that are instances of type, so headers, footers and other item kinds are
     * left out.
     */
    static long count(ListView list, Class<?> type) {
        long n = 0;
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) n++;
        }
        return n;
    }

    static MainActivity openMain(boolean loggedIn) throws Exception {
        TestUtil.freshApp(loggedIn);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At least one LineInfo means the first page of lines has arrived before callers use the
        // list.
        TestUtil.waitFor(() -> count(tabList(main, 0), LineInfo.class) > 0);
        return main;
    }

    static String started(Activity from) {
        // Throws NullPointerException when nothing was started, since getNextStartedActivity then
        // returns null; each call consumes one recorded intent.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theGuideOpensLoginAndTheMainScreen() {
        TestUtil.freshApp(false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The guide pager must have three pages.
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.viewpager)).getAdapter().getCount());
        guide.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), started(guide));
        guide.findViewById(R.id.iv_go_main).performClick();
        assertEquals(MainActivity.class.getName(), started(guide));
        // Going to the main screen also finishes the guide.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theLineTabListsTheLinesWithTheIncomeHeaderAndLoadsTheNextPage() throws Exception {
        MainActivity main = openMain(true);
        DropPullListView list = tabList(main, 0);
        // The first page must hold one MyIncomeListInfo item and 20 lines.
        TestUtil.waitFor(() -> count(list, MyIncomeListInfo.class) == 1);
        assertEquals(20, count(list, LineInfo.class));
        // Laying the list out creates its rows, so the balance button inside the income item can
        // be found and tapped.
        list.layout(0, 0, 480, 8000);
        list.findViewById(R.id.btn_total_balance).performClick();
        assertEquals(MyIncomeActivity.class.getName(), started(main));

        // Click mode lets a footer tap load the next page, raising the lines from 20 to 25; auto
        // mode is put back afterwards.
        list.setFooterMode(FooterView.MODE_CLICK);
        list.findViewById(R.id.footer_content).performClick();
        TestUtil.waitFor(() -> count(list, LineInfo.class) == 25);
        list.setFooterMode(FooterView.MODE_AUTO);
    }

    @Test
    public void aCouponTappedWhileARefreshIsPendingOpensItsRecords() throws Exception {
        MainActivity main = openMain(true);
        DropPullListView list = tabList(main, 0);
        TestUtil.waitFor(() -> count(list, MyIncomeListInfo.class) == 1);
        list.layout(0, 0, 480, 8000);
        long t = SystemClock.uptimeMillis();
        // A down at y 10, 21 moves from 40 to 640 in steps of 30 and an up at 640 drag the list
        // downward to start a pull refresh; the coupon tap follows while it is still pending.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 640; y += 30) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 640, 0));
        list.findViewById(R.id.btn_ticket_dijin).performClick();
        assertEquals(MyIncomeDetailActivity.class.getName(), started(main));
    }

    @Test
    public void aFailedIncomeRequestIsReported() throws Exception {
        // The customer info returned by freshApp is changed before the activity is built, so the
        // screen's income request carries id 10099 and must end in the relogin toast.
        TestUtil.freshApp(true).getCustomerInfo().custId = 10099; // an account the backend no longer knows
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.waitFor(() -> main.getString(R.string.error_request_relogin).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFirstTimeUserSeesTheFreshmanGuideOverTheLoadedList() throws Exception {
        TestUtil.freshApp(true);
        Context app = RuntimeEnvironment.getApplication();
        // Removing the guide flag and clearing the session instance makes the user count as first
        // time for the activity built next.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove(UserSession.KEY_FRESHMAN_GUIDE).commit();
        UserSession.getInstance(app).clearInstance();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.waitFor(() -> count(tabList(main, 0), LineInfo.class) > 0);
        // Advances the main looper by 200 ms so delayed work showing the guide popup runs; its
        // title must be the first guide page's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TextView title = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_title);
        assertEquals(main.getString(R.string.guide1_title), title.getText().toString());
    }

    @Test
    public void theCommunityTabShowsTheBannerAndTheBoards() throws Exception {
        MainActivity main = openMain(false);
        // tab1 switches to the community tab; idling lets the switch finish before its list is
        // looked up.
        main.findViewById(R.id.tab1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DropPullListView list = tabList(main, 1);
        // Waits for exactly two board rows besides the headers and footers.
        TestUtil.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        ViewGroup banner = (ViewGroup) list.findViewById(R.id.top_news_viewpager);
        assertTrue(((ViewPager) banner.getChildAt(0)).getAdapter().getCount() > 0);
        // Clicking the first row after the headers must open that board's article list with a
        // positive boardId.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        android.content.Intent board = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleListActivity.class.getName(), board.getComponent().getClassName());
        assertTrue(board.getIntExtra("boardId", 0) > 0);
    }

    @Test
    public void thePortraitOpensTheMemberMenuWhoseEntriesOpenTheirScreens() throws Exception {
        MainActivity main = openMain(true);
        main.findViewById(R.id.iv_head).performClick();
        PopupWindow closed = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Opening the member menu hides the tab group in the title bar.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.home_tab_group).getVisibility());
        // Close puts the title bar back and lets the portrait open the menu again
        closed.getContentView().findViewById(R.id.btn_close).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_tab_group).getVisibility());
        // After closing, the right title-bar button stays invisible.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_titlebar_right).getVisibility());
        main.findViewById(R.id.iv_head).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Each portrait tap must create a new popup, not reuse the closed one.
        assertTrue(menu != closed && menu.isShowing());
        menu.getContentView().findViewById(R.id.btn_my_invite_code).performClick();
        assertEquals(MyInviteCodeActivity.class.getName(), started(main));
    }
}
