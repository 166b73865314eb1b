/*
 * Robolectric tests of robbing an activity, driven through the app's own screens and popups
 * against the backend from TestUtil.backend(). The helpers chain in one direction. openMain waits
 * for the line list and income, openRobPanel walks to an activity's rob detail and opens its
 * panel, and openRobDialog opens the sign-up dialog from there. Each screen is built from the
 * intent its predecessor's shadow records as next started. positionOf finds list rows by bean type
 * and id. latestPopup and idle read the shadow application's newest popup and drain the main
 * looper, because the flows show popups and post UI work.
 */
package com.mz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lp.listview.DropPullListView;
import com.mz.beans.RobInfo;
import com.mz.beans.RobListInfo;
import com.mz.config.UserSession;
import com.mz.tour.R;
import com.mz.tour.TestUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialServiceImpl;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * Robbing an activity from the activity list and the rob records. The backend keeps its state for
 * the whole run, so the tests run in name order: the refusal leaves activity 102 unsigned, the
 * rob signs up for 101, and the records and the detail show that sign-up.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RobTest {

    /**
     * setup() runs the activity through create, start, resume and visible, so its views and first
     * requests exist on return; the intent usually comes from the previous screen's shadow,
     * keeping that screen's extras.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the first adapter position holding an instance of type whose id equals id, with id 0
     * matching any instance, and -1 when nothing matches. Callers test the result with > 0, so a
     * match at position 0 counts as not found. With id not 0, the item is cast to BaseListInfo, so
     * a type outside that hierarchy throws ClassCastException.
     */
    static int positionOf(ListView list, Class<?> type, int id) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (type.isInstance(item) && (id == 0 || ((com.mz.beans.BaseListInfo) item).id == id)) return i;
        }
        return -1;
    }

    /** The main screen with its line list loaded, for the logged-in customer who has seen the freshman guide. */
    static MainActivity openMain() throws Exception {
        TestUtil.freshApp(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both conditions are needed: a RobListInfo row past position 0 in the first tab, which
        // openRobPanel clicks, and the session's incomeList, which the rob test reads for its
        // starting balance.
        TestUtil.waitFor(() -> positionOf(MainScreenTest.tabList(main, 0), RobListInfo.class, 0) > 0
                && UserSession.getInstance(main).incomeList != null);
        return main;
    }

    static PopupWindow latestPopup() {
        // This is the newest popup the shadow has recorded, whether or not it is still showing, so
        // callers check isShowing or look for a known view in it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void idle() {
        // Runs the tasks already posted to the main looper, so UI changes a click queued are
        // applied before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Main screen -> the activity row -> the activity list -> the activity's row -> its rob detail with the panel open. */
    static MyRobDetailActivity openRobPanel(int actId) throws Exception {
        MainActivity main = openMain();
        DropPullListView lines = MainScreenTest.tabList(main, 0);
        // The first RobListInfo row is the activity row; clicking it starts
        // TravelLineListActivity, whose intent is taken from the main screen's shadow.
        lines.performItemClick(null, positionOf(lines, RobListInfo.class, 0), 0);
        TravelLineListActivity acts = open(TravelLineListActivity.class, shadowOf(main).getNextStartedActivity());
        // The activity list is not found by its own id but as the first child of list_container.
        ListView actList = (ListView) ((android.view.ViewGroup) acts.findViewById(R.id.list_container)).getChildAt(0);
        TestUtil.waitFor(() -> positionOf(actList, RobInfo.class, actId) > 0);
        actList.performItemClick(null, positionOf(actList, RobInfo.class, actId), 0);
        MyRobDetailActivity detail = open(MyRobDetailActivity.class, shadowOf(acts).getNextStartedActivity());
        // detailResp is set once the detail answer has arrived; the cover click before that would
        // have no data to show.
        TestUtil.waitFor(() -> detail.detailResp != null);
        detail.findViewById(R.id.btn_travel_line_list_item_cover).performClick();
        idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_travel_detail_text).getVisibility());
        return detail;
    }

    /** Taps rob in the open panel and waits for the dialog's captcha image. */
    static RobInfoInputDialog openRobDialog(MyRobDetailActivity detail) throws Exception {
        // The enroll button shows the input dialog, and the cast relies on that dialog being the
        // newest popup.
        detail.findViewById(R.id.btn_travel_detail_enroll).performClick();
        RobInfoInputDialog dialog = (RobInfoInputDialog) latestPopup();
        assertTrue(dialog.isShowing());
        // verifyProgress goes to GONE once the captcha image has loaded, so typing before that
        // could race the dialog's own request.
        TestUtil.waitFor(() -> dialog.verifyProgress.getVisibility() == View.GONE);
        return dialog;
    }

    /**
     * Throws ClassCastException if id is not an EditText in the popup's content.
     */
    static void type(PopupWindow dialog, int id, String text) {
        ((EditText) dialog.getContentView().findViewById(id)).setText(text);
    }

    @Test
    public void a1_aMissingRequiredFieldIsRefused() throws Exception {
        // Activity 102 asks for an id card: with only name and address, submit shows the
        // please_input_idcard toast and leaves the dialog open, so nothing is signed up.
        MyRobDetailActivity detail = openRobPanel(102);
        RobInfoInputDialog dialog = openRobDialog(detail);
        type(dialog, R.id.edit_name, "Li Li");
        type(dialog, R.id.edit_addr, "12 Garden Road");
        dialog.getContentView().findViewById(R.id.btn_submit).performClick();
        assertEquals(detail.getString(R.string.please_input_idcard), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void a2_robbingAnActivityLowersTheBalanceAndOffersTheShare() throws Exception {
        MyRobDetailActivity detail = openRobPanel(101);
        // The balance before the rob; the income screen must later show it one lower.
        float balance = UserSession.getInstance(detail).incomeList.incomeSum;
        detail.findViewById(R.id.btn_travel_detail_interest).performClick();
        // The interest button's label is waited on until it ends in " 9", the count after this
        // click.
        TestUtil.waitFor(() -> ((TextView) detail.findViewById(R.id.btn_travel_detail_interest)).getText().toString().endsWith(" 9"));

        RobInfoInputDialog dialog = openRobDialog(detail);
        // For activity 101 the id card row, the parent of edit_icard, is hidden, so name and
        // verify code are enough to submit.
        assertEquals(View.GONE, ((View) dialog.getContentView().findViewById(R.id.edit_icard).getParent()).getVisibility());
        type(dialog, R.id.edit_name, "Li Li");
        type(dialog, R.id.edit_verifycode, "1234");
        dialog.getContentView().findViewById(R.id.btn_submit).performClick();
        // The success popup is recognised by its btn_weixin; once it is the newest popup the input
        // dialog must be closed.
        TestUtil.waitFor(() -> latestPopup().getContentView().findViewById(R.id.btn_weixin) != null);
        assertTrue(!dialog.isShowing());
        PopupWindow success = latestPopup();
        assertEquals("Hi,Lily", ((TextView) success.getContentView().findViewById(R.id.tv_nickname)).getText().toString());
        // Clearing the recorded posts makes POSTS.get(0) this share and lets the size check expect
        // exactly 1.
        UMSocialServiceImpl.reset();
        success.getContentView().findViewById(R.id.btn_weixin).performClick();
        TestUtil.waitFor(() -> UMSocialServiceImpl.POSTS.size() == 1);
        assertEquals(SHARE_MEDIA.WEIXIN, UMSocialServiceImpl.POSTS.get(0).platform);
        assertTrue(UMSocialServiceImpl.POSTS.get(0).targetUrl.contains("actId=101"));
        TestUtil.waitFor(() -> detail.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));

        // The balance, from the member menu's income: one yuan less; the pay records list the rob first.
        MyIncomeActivity income = open(MyIncomeActivity.class, new Intent(detail, MyIncomeActivity.class));
        // empty until the income answer arrives
        TestUtil.waitFor(() -> ("" + (balance - 1)).equals(((TextView) income.findViewById(R.id.btn_total_balance)).getText().toString()));
        income.findViewById(R.id.btn_detail_pay).performClick();
        MyPayDetailActivity pays = open(MyPayDetailActivity.class, shadowOf(income).getNextStartedActivity());
        ListView payList = (ListView) pays.findViewById(R.id.list_view);
        TestUtil.waitFor(() -> payList.getAdapter().getCount() > 2);
        // Without a layout the ListView creates no child rows; a 480 by 4000 frame makes them.
        // getChildAt(getHeaderViewsCount()) then skips header rows to reach the first pay record.
        payList.layout(0, 0, 480, 4000);
        View first = payList.getChildAt(payList.getHeaderViewsCount());
        assertEquals("Hot spring ticket, 1 yuan", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // The record's time must begin with today in LocalDate's yyyy-MM-dd form.
        assertTrue(((TextView) first.findViewById(R.id.tv_time)).getText().toString().startsWith(LocalDate.now().toString()));
    }

    @Test
    public void a3_theRobRecordsListTheSignUpAndOpenItsDetail() throws Exception {
        MainActivity main = openMain();
        // The portrait opens the member popup, whose btn_my_rob starts the rob records.
        main.findViewById(R.id.iv_head).performClick();
        latestPopup().getContentView().findViewById(R.id.btn_my_rob).performClick();
        MyRobListActivity records = open(MyRobListActivity.class, shadowOf(main).getNextStartedActivity());
        DropPullListView list = (DropPullListView) records.findViewById(R.id.list_view);
        // Row 101 exists only because the rob test signed it up; run alone, this wait does not end
        // with a match.
        TestUtil.waitFor(() -> positionOf(list, RobInfo.class, 101) > 0);
        list.performItemClick(null, positionOf(list, RobInfo.class, 101), 0);
        Intent intent = shadowOf(records).getNextStartedActivity();
        assertEquals(MyRobDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The default 0 makes a missing actId extra fail the comparison.
        assertEquals(101, intent.getIntExtra("actId", 0));
    }

    @Test
    public void a4_theRobDetailShowsTheSignUpAndDialsTheSeller() throws Exception {
        TestUtil.freshApp(true);
        // The detail is opened directly, with the actId and imageUrl extras the list screens would
        // pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyRobDetailActivity.class);
        intent.putExtra("actId", 101);
        intent.putExtra("imageUrl", TestUtil.backend().baseUrl() + "/img/act101.png");
        MyRobDetailActivity detail = open(MyRobDetailActivity.class, intent);
        TestUtil.waitFor(() -> detail.detailResp != null);
        assertEquals(detail.getString(R.string.unuse), ((TextView) detail.findViewById(R.id.tv_product_status)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_2code).getVisibility());
        // The contact line carries the name typed in the rob test.
        assertTrue(((TextView) detail.findViewById(R.id.tv_myinfo_content)).getText().toString().contains("Contact: Li Li"));
        assertTrue(((TextView) detail.findViewById(R.id.tv_agency_content)).getText().toString().contains("Green Valley Hot Spring"));
        detail.findViewById(R.id.btn_contact_agency).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // The contact button starts an intent whose data holds the seller's number.
        assertTrue(dial.getData().toString().contains("020-66660000"));
    }

    @Test
    public void a5_thePanelReopenedBeforeItHasClosedShowsOneCover() throws Exception {
        TestUtil.freshApp(true);
        MyRobDetailActivity detail = open(MyRobDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRobDetailActivity.class).putExtra("actId", 101)
                        .putExtra("imageUrl", TestUtil.backend().baseUrl() + "/img/act101.png"));
        TestUtil.waitFor(() -> detail.detailResp != null);
        CheckBox panel = (CheckBox) detail.findViewById(R.id.checkbox_titlebar_right);
        // The first click opens the panel and idle lets it settle.
        panel.performClick();
        idle();
        panel.performClick(); // closes the panel
        // No idle between the two clicks, so the panel is reopened while its close is still
        // queued. The photo pager must then hold one page, not one per opening.
        panel.performClick(); // and opens it again before it has closed
        idle();
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.layout_photo)).getAdapter().getCount());
    }
}
