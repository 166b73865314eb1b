/*
 * Drives the member pages end to end under Robolectric, checking what each page shows against the
 * backend's answers. Each test opens the main screen and reaches a page through a list button, the
 * head menu or a direct intent. The static helpers are shared by the tests: text reads a TextView,
 * openFromMenu taps the head image and then an entry of the latest popup, network swaps the shadow
 * ConnectivityManager's active network, and positionOfLine finds a line in an adapter. Wherever a
 * page fills from the backend, the test polls with TestUtil.waitFor rather than asserting at once.
 */
package com.mz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lp.listview.DropPullListView;
import com.lp.listview.FooterView;
import com.mz.beans.BaseListInfo;
import com.mz.beans.LineInfo;
import com.mz.tour.R;
import com.mz.tour.TestUtil;
import com.mz.ui.MyWebView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The snatch page, income and pay records, the invite code, the collect list and the sign-up list (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class MemberRecordsTest {

    /**
     * Casts without a check, so id must name a TextView in a's content; toString turns the
     * CharSequence, which may carry spans, into a plain String for equals.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The head-image tap must come first so that a popup exists for RobTest.latestPopup to return;
     * getNextStartedActivity then takes the intent the menu entry started off the shadow's queue,
     * so a later call sees only later starts.
     */
    static <T extends Activity> T openFromMenu(MainActivity main, int entry, Class<T> type) {
        main.findViewById(R.id.iv_head).performClick();
        RobTest.latestPopup().getContentView().findViewById(entry).performClick();
        return RobTest.open(type, shadowOf(main).getNextStartedActivity());
    }

    /**
     * With on false the shadow reports no active network at all; with on true it reports a
     * connected Wi-Fi network of subtype 0.
     */
    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void theSnatchPageShowsTheNoNetworkViewAndLoadsTheSnatchPageOnRetry() throws Exception {
        MainActivity main = RobTest.openMain();
        DropPullListView lines = MainScreenTest.tabList(main, 0);
        // Lays the list out 480 by 8000 pixels so that its rows become children and findViewById
        // can reach the buttons inside them.
        lines.layout(0, 0, 480, 8000);
        lines.findViewById(R.id.btn_travel_line_list_item_snach).performClick();
        // The network goes off before the snatch page is built, so the page comes up in its
        // no-network state.
        network(false);
        SnatchActivity snatch = RobTest.open(SnatchActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, snatch.findViewById(R.id.no_net).getVisibility());
        // Restored before the retry tap, so the refresh finds a network, hides no_net and loads
        // the page into the web view.
        network(true);
        snatch.findViewById(R.id.btn_refresh_network).performClick();
        assertEquals(View.GONE, snatch.findViewById(R.id.no_net).getVisibility());
        MyWebView web = (MyWebView) snatch.findViewById(R.id.webView);
        assertEquals(TestUtil.backend().baseUrl() + "/page/duobao.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theIncomeShowsItsTotalsItsRecordsAndTheRules() throws Exception {
        MainActivity main = RobTest.openMain();
        DropPullListView lines = MainScreenTest.tabList(main, 0);
        lines.layout(0, 0, 480, 8000);
        lines.findViewById(R.id.btn_total_balance).performClick();
        MyIncomeActivity income = RobTest.open(MyIncomeActivity.class, shadowOf(main).getNextStartedActivity());
        // The totals arrive from the backend after the page opens, so the first one is polled;
        // once it shows 120.0 the other total is expected to be in place as well.
        TestUtil.waitFor(() -> text(income, R.id.btn_ticket_dijin).equals("120.0"));
        assertEquals("100.0", text(income, R.id.btn_ticket_youhui));

        income.findViewById(R.id.btn_detail_dijin).performClick();
        MyIncomeDetailActivity vouchers = RobTest.open(MyIncomeDetailActivity.class, shadowOf(income).getNextStartedActivity());
        assertEquals("120.0", text(vouchers, R.id.btn_total_balance));
        ListView list = (ListView) vouchers.findViewById(R.id.list_view);
        // The adapter count includes header and footer views, so both are subtracted to count data
        // rows only; three vouchers are expected.
        TestUtil.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        // A layout pass is needed before getChildAt returns anything; the first data row sits
        // right after the header rows.
        list.layout(0, 0, 480, 4000);
        assertEquals("20 yuan", ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_money)).getText().toString());

        vouchers.findViewById(R.id.tv_titlebar_right).performClick();
        RuleActivity rule = RobTest.open(RuleActivity.class, shadowOf(vouchers).getNextStartedActivity());
        TestUtil.waitFor(() -> text(rule, R.id.tv_content).startsWith("1. Vouchers (type 1)"));
        assertEquals(View.VISIBLE, rule.findViewById(R.id.btn_close).getVisibility());

        // Reuses the main screen's list: the rule page opened from there hides its close button,
        // while the one opened from the voucher detail shows it.
        lines.findViewById(R.id.btn_rule_help).performClick();
        RuleActivity help = RobTest.open(RuleActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(View.GONE, help.findViewById(R.id.btn_close).getVisibility());
    }

    @Test
    public void theInviteCodeIsShownAndSharedToWeChat() throws Exception {
        // Clears the recorded share boards, so BOARDS.size() counts only the share made by this
        // test.
        UMSocialServiceImpl.reset();
        MyInviteCodeActivity invite = openFromMenu(RobTest.openMain(), R.id.btn_my_invite_code, MyInviteCodeActivity.class);
        TestUtil.waitFor(() -> text(invite, R.id.tv_my_invite_code).equals("MZLILY01"));
        invite.findViewById(R.id.btn_share_invite_code).performClick();
        TestUtil.waitFor(() -> UMSocialServiceImpl.BOARDS.size() == 1);
        assertTrue(UMSocialServiceImpl.BOARDS.get(0).contains(SHARE_MEDIA.WEIXIN));
    }

    /**
     * Scans every adapter position, headers and footers included, so the result can be passed
     * straight to performItemClick; the result is -1 when no LineInfo with that id is in the
     * adapter, which the test uses to detect removal.
     */
    static int positionOfLine(ListView list, int lineId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof LineInfo && ((LineInfo) item).id == lineId) return i;
        }
        return -1;
    }

    @Test
    public void aCancelledCollectLeavesTheCollectListWhenThePanelCloses() throws Exception {
        // line 7, collected on another device
        HttpURLConnection c = (HttpURLConnection) new URL(TestUtil.backend().baseUrl() + "/lyapp/custom/Distribute/lineCollect.do").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("custId=10001&lineId=7".getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request and checks that the backend accepted the
        // collect before any screen opens.
        assertEquals(200, c.getResponseCode());

        MyCollectActivity collect = openFromMenu(RobTest.openMain(), R.id.btn_my_collect, MyCollectActivity.class);
        ListView list = (ListView) ((android.view.ViewGroup) collect.findViewById(R.id.list_container)).getChildAt(0);
        TestUtil.waitFor(() -> positionOfLine(list, 7) > 0);
        BaseListInfo line = (BaseListInfo) list.getAdapter().getItem(positionOfLine(list, 7));
        // Waits until the line's image file exists in ImageLoader's disk cache before the row is
        // tapped.
        TestUtil.waitFor(() -> ImageLoader.getInstance().getDiskCache().get(line.imageUrl).exists());
        // Tapping the row opens the line's detail panel inside this activity; its collect button
        // must then read as collected.
        list.performItemClick(null, positionOfLine(list, 7), 0);
        String collected = collect.getString(R.string.collected);
        TestUtil.waitFor(() -> text(collect, R.id.btn_travel_detail_collect).equals(collected));

        // A second tap cancels the collect; the row must stay while the panel is still open and
        // leave the list only after the panel closes.
        collect.findViewById(R.id.btn_travel_detail_collect).performClick();
        TestUtil.waitFor(() -> text(collect, R.id.btn_travel_detail_collect).equals(collect.getString(R.string.collect)));
        assertTrue(positionOfLine(list, 7) > 0);
        collect.findViewById(R.id.btn_close_line_intro).performClick();
        TestUtil.waitFor(() -> positionOfLine(list, 7) < 0);
    }

    @Test
    public void theSignUpListListsTheSignedLinesAndAsksTheBackendForTheNextPage() throws Exception {
        MainActivity main = RobTest.openMain();
        // Started with a plain intent rather than through the head menu.
        MyEnrollActivity enroll = RobTest.open(MyEnrollActivity.class, new Intent(main, MyEnrollActivity.class));
        DropPullListView list = (DropPullListView) enroll.findViewById(R.id.list_view);
        TestUtil.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 3);
        // Full adapter count, headers and footers included, kept so it can be compared after the
        // next-page request.
        int rows = list.getAdapter().getCount();
        // In click mode the footer loads the next page only when tapped, so the request can be
        // triggered on demand.
        list.setFooterMode(FooterView.MODE_CLICK);
        list.findViewById(R.id.footer_content).performClick();
        TestUtil.waitFor(() -> !list.isFooterLoading());
        // The footer reports load_ok and the count is unchanged: the backend's next page is empty,
        // yet the list still asked for it.
        assertEquals(enroll.getString(R.string.load_ok), ((TextView) list.findViewById(R.id.loader_tips)).getText().toString());
        assertEquals(rows, list.getAdapter().getCount());
    }
}
