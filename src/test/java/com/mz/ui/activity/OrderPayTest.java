/*
 * Walks the order flow under Robolectric, from a line's sign-up through writing, confirming and
 * paying an order to cancelling it, listing my orders and opening an order's detail. Each screen
 * is checked against answers read straight from the backend. signUp, confirmOrder and submit chain
 * together, so each test can start at the step it needs. Every activity is built by hand from the
 * intent the previous one started, which started both takes off the queue and checks. backend
 * posts a form to a .do endpoint and parses the JSON answer; place and toBePaid use it to create
 * unpaid orders and to list them. Every order a test places is recorded in placed and deleted
 * after that test, so the seeded order counts asserted elsewhere still hold.
 */
package com.mz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kingter.common.utils.JsonUtils;
import com.lp.listview.DropPullListView;
import com.lp.listview.FooterView;
import com.mz.beans.LineDatePrice;
import com.mz.beans.LineInfo;
import com.mz.beans.OrderInfo;
import com.mz.beans.TicketInfo;
import com.mz.lib.util.AppUtils;
import com.mz.tour.R;
import com.mz.tour.TestUtil;
import com.mz.tour.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXApiImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    /** Orders a test placed, removed again so that other tests see the seeded orders only. */
    private final List<String> placed = new ArrayList<>();

    /**
     * JUnit runs this after every test, also after a failing one, so each order recorded in placed
     * is deleted through the backend for customer 10001.
     */
    @After
    public void removePlacedOrders() throws Exception {
        for (String orderNo : placed) {
            backend("deleteOrder", "custId=10001&orderNo=" + orderNo);
        }
    }

    // ---- the path from the detail panel ----

    /** The main screen of the logged-in customer, who has seen the freshman guide already. */
    static MainActivity openMain() throws Exception {
        return MainScreenTest.openMain(true);
    }

    /** Opens the detail panel of the first line the customer has no order for and taps its sign-up. */
    static WriteOrderActivity signUp(MainActivity main) throws Exception {
        // Tab 0 of the main screen holds the travel lines.
        DropPullListView list = MainScreenTest.tabList(main, 0);
        // Measured and laid out at 480 by 8000 so that enough rows become children for the loop
        // below to scan.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        View cover = null;
        // Stops at the first cover whose tag indexes a LineInfo that the customer has not enrolled
        // in; such a line must be among the laid-out rows, because cover is clicked without a null
        // check.
        for (int i = 0; i < list.getChildCount() && cover == null; i++) {
            View c = list.getChildAt(i).findViewById(R.id.btn_travel_line_list_item_cover);
            if (c != null && main.getListItem((Integer) c.getTag()) instanceof LineInfo
                    && !main.getListItem((Integer) c.getTag()).hasEnrolled()) {
                cover = c;
            }
        }
        cover.performClick();
        // Runs the main looper's pending work so the detail panel is shown before its enroll
        // button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_travel_detail_enroll).performClick();
        Intent intent = started(main, WriteOrderActivity.class);
        // Robolectric records started activities without launching them, so the activity is built
        // from the captured intent; setup takes it through create, start and resume.
        WriteOrderActivity write = Robolectric.buildActivity(WriteOrderActivity.class, intent).setup().get();
        // datePrices is filled from the backend after setup, so callers can read it at once after
        // this returns.
        TestUtil.waitFor(() -> write.datePrices != null);
        return write;
    }

    /** Agrees to the notice and goes on with the default date and one adult: the confirm screen. */
    static ConfirmOrderActivity confirmOrder(WriteOrderActivity write) throws Exception {
        // Only the agree box is ticked, so the default date and counts are kept.
        write.findViewById(R.id.checkbox_agree).performClick();
        write.findViewById(R.id.btn_goto_pay).performClick();
        // next only peeks at the queue, leaving the intent there for started to take and check.
        TestUtil.waitFor(() -> next(write) != null);
        Intent intent = started(write, ConfirmOrderActivity.class);
        return Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
    }

    /** Fills the contact and submits: the pay screen of the new order. */
    ConfirmPayActivity submit(ConfirmOrderActivity confirm) throws Exception {
        fill(confirm, "Li Li", "13800000001", "12 Garden Road");
        confirm.findViewById(R.id.btn_submit).performClick();
        TestUtil.waitFor(() -> next(confirm) != null);
        ConfirmPayActivity pay = Robolectric.buildActivity(ConfirmPayActivity.class, started(confirm, ConfirmPayActivity.class))
                .setup().get();
        // Recorded so that removePlacedOrders deletes the new order after the test.
        placed.add(pay.orderInfo.orderNo);
        return pay;
    }

    static void fill(ConfirmOrderActivity confirm, String name, String cell, String addr) {
        ((EditText) confirm.findViewById(R.id.edit_name)).setText(name);
        ((EditText) confirm.findViewById(R.id.edit_cell)).setText(cell);
        ((EditText) confirm.findViewById(R.id.edit_addr)).setText(addr);
    }

    // ---- 1. write an order ----

    @Test
    public void writeOrderPricesThePickedDateAndCountsAndOpensConfirmOrder() throws Exception {
        WriteOrderActivity write = signUp(openMain());
        // The lineInfo extra carries the line as JSON, which is parsed back into a LineInfo to
        // compare the title.
        LineInfo line = (LineInfo) JsonUtils.json2bean(write.getIntent().getStringExtra("lineInfo"), LineInfo.class);
        assertEquals(line.name, text(write, R.id.tv_order_title));

        // the picker lists the dates: take the second one
        write.findViewById(R.id.btn_order_travel_date).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The date list is taken as the first child of the dialog's view; it must hold one entry
        // per date price.
        ListView dates = (ListView) ((android.view.ViewGroup) shadowOf(picker).getView()).getChildAt(0);
        assertEquals(write.datePrices.size(), dates.getAdapter().getCount());
        // Picks position 1, the second date; the positive button then applies that choice.
        dates.performItemClick(null, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LineDatePrice price = write.datePrices.get(1);
        assertEquals(price.startDate, text(write, R.id.btn_order_travel_date));

        // Starting from one adult and no child, one tap on each add button gives counts of 2 and
        // 1.
        write.findViewById(R.id.btn_order_adult_add).performClick();
        write.findViewById(R.id.btn_order_child_add).performClick();
        // Two adults at martPrice and one child at childrenPrice; with a martPrice of 100 and a
        // childrenPrice of 60 the total is 260.
        float total = 2 * price.martPrice + price.childrenPrice;
        assertEquals("2", text(write, R.id.tv_order_adult_count));
        assertEquals("1", text(write, R.id.tv_order_child_count));
        assertEquals("¥" + AppUtils.formatFloat(2 * price.martPrice), text(write, R.id.tv_order_adult_fee));
        assertEquals("¥" + AppUtils.formatFloat(total), text(write, R.id.tv_order_total_fee));

        // not agreed yet: refused
        write.findViewById(R.id.btn_goto_pay).performClick();
        // Without the agree box the tap only shows a toast, and no activity is started.
        assertEquals(write.getString(R.string.please_agree_order_notice), ShadowToast.getTextOfLatestToast());
        assertNull(next(write));

        // the notice agrees and shows the line's note
        write.findViewById(R.id.btn_order_notice).performClick();
        // The notice tap ticks the agree box and also starts the notice activity.
        assertTrue(((CheckBox) write.findViewById(R.id.checkbox_agree)).isChecked());
        Activity notice = Robolectric.buildActivity(OrderNoticeActivity.class, started(write, OrderNoticeActivity.class))
                .setup().get();
        // The line's note is read from the backend directly, so the notice page can be compared
        // with it.
        String note = backend("getLineNote", "lineId=" + line.id).get("lineNote").getAsString();
        TestUtil.waitFor(() -> note.equals(text(notice, R.id.tv_content)));

        write.findViewById(R.id.btn_goto_pay).performClick();
        TestUtil.waitFor(() -> next(write) != null);
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                started(write, ConfirmOrderActivity.class)).setup().get();
        // Plain float concatenation is used here rather than formatFloat, so a total of 260 must
        // read "¥260.0".
        assertEquals("¥" + total, text(confirm, R.id.tv_order_price));
        assertTrue(text(confirm, R.id.tv_order_info_values).startsWith(price.startDate));
    }

    // ---- 2. confirm the order ----

    @Test
    public void confirmOrderShowsTheCouponsAndSubmitsTheOrder() throws Exception {
        ConfirmOrderActivity confirm = confirmOrder(signUp(openMain()));
        OrderInfo o = (OrderInfo) JsonUtils.json2bean(confirm.getIntent().getStringExtra("orderInfo"), OrderInfo.class);
        // Sums useMoney over every coupon of the order; couponType 1 is labelled ticket_dijin and
        // any other type ticket_youhui.
        float discount = 0;
        for (TicketInfo t : o.listDiscount) {
            discount += t.useMoney;
            String kind = confirm.getString(t.couponType == 1 ? R.string.ticket_dijin : R.string.ticket_youhui);
            assertTrue(text(confirm, R.id.tv_order_tickets_info).contains(kind + AppUtils.formatFloat(t.useMoney)));
        }
        assertTrue(discount > 0);
        assertEquals("-¥" + AppUtils.formatFloat(discount), text(confirm, R.id.tv_order_tickets_deduction));
        // The total fee is totalPay minus the summed coupons, for example 300 with coupons of 20
        // and 30 gives 250.
        assertEquals("¥" + AppUtils.formatFloat(o.totalPay - discount), text(confirm, R.id.tv_order_total_fee));

        confirm.findViewById(R.id.btn_rule_help).performClick();
        Intent rule = started(confirm, RuleActivity.class);
        // Opened from confirm order, the rule page is told by hideCloseBtn to hide its close
        // button.
        assertTrue(rule.getBooleanExtra("hideCloseBtn", false));

        ConfirmPayActivity pay = submit(confirm);
        assertEquals("¥" + (o.totalPay - discount), text(pay, R.id.tv_order_total_fee));
        assertTrue(text(pay, R.id.tv_contact_values).startsWith("Li Li"));
        // Once submitted, the new order must be listed by the backend as to be paid.
        assertTrue(toBePaid().contains(pay.orderInfo.orderNo));
    }

    @Test
    public void confirmOrderRefusesEachEmptyField() throws Exception {
        // Each call runs the whole flow anew with exactly one field empty; the address is two
        // spaces, so whitespace alone must count as empty.
        refused("", "13800000001", "12 Garden Road", R.id.edit_name);
        refused("Li Li", "", "12 Garden Road", R.id.edit_cell);
        refused("Li Li", "13800000001", "  ", R.id.edit_addr);
    }

    private void refused(String name, String cell, String addr, int emptyField) throws Exception {
        ConfirmOrderActivity confirm = confirmOrder(signUp(openMain()));
        fill(confirm, name, cell, addr);
        confirm.findViewById(R.id.btn_submit).performClick();
        // Runs pending main-looper work so that the validation has finished before the error and
        // the start queue are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((EditText) confirm.findViewById(emptyField)).getError());
        assertNull(next(confirm));
    }

    // ---- 3. pay ----

    @Test
    public void weixinPayAnswersUnpaidAndTheOrderStaysToBePaid() throws Exception {
        WriteOrderActivity write = signUp(openMain());
        ConfirmPayActivity pay = submit(confirmOrder(write));
        // No pay result is set before paying, so the entry activity ends unpaid and finishes while
        // the pay and write screens stay open.
        WXPayEntryActivity entry = weixinPay(pay);
        assertTrue(entry.isFinishing());
        assertFalse(pay.isFinishing());
        assertFalse(write.isFinishing());
        assertTrue(toBePaid().contains(pay.orderInfo.orderNo));
    }

    @Test
    public void aPaidWeixinPayEndsInThePaySuccessDialogThatOpensTheOrderDetail() throws Exception {
        MainActivity main = openMain();
        WriteOrderActivity write = signUp(main);
        ConfirmPayActivity pay = submit(confirmOrder(write));
        String orderNo = pay.orderInfo.orderNo;
        // Sets the result that the next pay call reports; with 0 this pay must end paid, as the
        // assertions below require.
        WXApiImpl.setNextPayResult(0);
        weixinPay(pay);
        // A paid result finishes the write screen with result code 100; Robolectric does not
        // deliver results itself, so receiveResult hands it to the main screen.
        TestUtil.waitFor(() -> write.isFinishing());
        assertTrue(pay.isFinishing());
        assertEquals(100, shadowOf(write).getResultCode());
        shadowOf(main).receiveResult(write.getIntent(), shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        // The main screen answers that result with a popup whose title is pay_success and whose
        // confirm opens the order detail.
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.pay_success), text(dialog.getContentView(), R.id.title));
        dialog.getContentView().findViewById(R.id.confirm).performClick();
        Intent detail = started(main, MyOrderDetailActivity.class);
        assertEquals(orderNo, detail.getStringExtra("orderNo"));
    }

    @Test
    public void alipayAnswersUnpaidWithThePayExceptionAndTheOrderStaysToBePaid() throws Exception {
        ConfirmPayActivity pay = submit(confirmOrder(signUp(openMain())));
        RadioGroup ways = (RadioGroup) pay.findViewById(R.id.radio_group_payway);
        // The second child of the pay-way group selects the other pay way; its answer is expected
        // to be the pay_exception toast.
        ways.getChildAt(1).performClick();
        pay.findViewById(R.id.btn_pay_at_once).performClick();
        TestUtil.waitFor(() -> pay.getString(R.string.pay_exception).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertTrue(toBePaid().contains(pay.orderInfo.orderNo));
    }

    static WXPayEntryActivity weixinPay(ConfirmPayActivity pay) throws Exception {
        // The weixin radio must be the default choice, since the tests call this without picking a
        // pay way.
        assertEquals(R.id.radiobtn_weixin, ((RadioGroup) pay.findViewById(R.id.radio_group_payway)).getCheckedRadioButtonId());
        pay.findViewById(R.id.btn_pay_at_once).performClick();
        TestUtil.waitFor(() -> next(pay) != null);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                started(pay, WXPayEntryActivity.class)).setup().get();
        // Runs pending main-looper work so the entry activity handles the pay answer before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }


    // ---- 4. cancel an unpaid order ----

    @Test
    public void cancellingAnUnpaidOrderRemovesItsRow() throws Exception {
        String orderNo = place(3);
        MultiTablistActivity tabs = openMyOrders(openMain());
        DropPullListView list = orderList(tabs, 1);
        int before = rows(list);
        // The row at position 1 is expected to be the order just placed, as the orderNo check
        // below requires.
        list.performItemClick(null, 1, 0);
        Intent open = started(tabs, ConfirmPayActivity.class);
        assertEquals(orderNo, open.getStringExtra("orderNo"));
        ConfirmPayActivity pay = Robolectric.buildActivity(ConfirmPayActivity.class, open).setup().get();
        TestUtil.waitFor(() -> text(pay, R.id.tv_order_info_values).startsWith(orderNo));
        Button cancel = (Button) pay.findViewById(R.id.btn_cancel_order);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals(pay.getString(R.string.continue_pay), text(pay, R.id.btn_pay_at_once));

        cancel.performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.confirm).performClick();
        TestUtil.waitFor(pay::isFinishing);
        // A cancel finishes the pay screen with result code 101; handing that result to the tabs
        // must remove one row and show cancel_success.
        assertEquals(101, shadowOf(pay).getResultCode());
        assertFalse(toBePaid().contains(orderNo));

        shadowOf(tabs).receiveResult(open, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals(before - 1, rows(list));
        assertEquals(tabs.getString(R.string.cancel_success), ShadowToast.getTextOfLatestToast());
    }

    // ---- 5. my orders ----

    @Test
    public void myOrdersListsThePaidAndTheToBePaidOrdersAndOpensThem() throws Exception {
        MultiTablistActivity tabs = openMyOrders(openMain());
        assertEquals(tabs.getString(R.string.has_paid), text(tabs, R.id.tab0));
        assertEquals(tabs.getString(R.string.to_be_paid), text(tabs, R.id.tab1));

        DropPullListView paid = orderList(tabs, 0);
        // The paid tab must hold exactly two orders, since every order a test places is deleted
        // again and placed orders are unpaid.
        assertEquals(2, rows(paid));
        assertTrue(text(paid.getChildAt(1), R.id.tv_order_price).startsWith("¥"));
        paid.performItemClick(null, 1, 0);
        assertEquals("LY202601090902", started(tabs, MyOrderDetailActivity.class).getStringExtra("orderNo"));

        DropPullListView toPay = orderList(tabs, 1);
        // The row count must match the backend's full list, which assumes fewer unpaid orders than
        // fit on the list's first page.
        assertEquals(toBePaid().size(), rows(toPay));
        toPay.performItemClick(null, 1, 0);
        Intent pay = started(tabs, ConfirmPayActivity.class);
        assertEquals(toBePaid().get(0), pay.getStringExtra("orderNo"));
        assertTrue(pay.getBooleanExtra("isFromMyOrder", false));
    }

    @Test
    public void theToBePaidTabLoadsTheNextPage() throws Exception {
        // With ten extra unpaid orders the first page shows ten rows, and the footer tap must
        // bring the list up to the backend's full count.
        for (int i = 0; i < 10; i++) {
            place(3);
        }
        MultiTablistActivity tabs = openMyOrders(openMain());
        DropPullListView list = orderList(tabs, 1);
        assertEquals(10, rows(list));
        list.setFooterMode(FooterView.MODE_CLICK);
        list.findViewById(R.id.footer_content).performClick();
        int all = toBePaid().size();
        TestUtil.waitFor(() -> rows(list) == all);
        list.setFooterMode(FooterView.MODE_AUTO);
    }

    // ---- 6. order detail ----

    @Test
    public void theOrderDetailShowsTheOrderTheLineAndTheAgencyWhosePhoneIsDialled() throws Exception {
        MultiTablistActivity tabs = openMyOrders(openMain());
        orderList(tabs, 0).performItemClick(null, 1, 0);
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class,
                started(tabs, MyOrderDetailActivity.class)).setup().get();
        TestUtil.waitFor(() -> text(detail, R.id.tv_order_info_values).startsWith("LY202601090902"));
        JsonObject answer = backend("getOrderDetail", "custId=10001&orderNo=LY202601090902");
        String line = answer.getAsJsonObject("lineData").get("name").getAsString();
        String tel = answer.getAsJsonObject("agencyData").get("contactTel").getAsString();
        assertEquals(line, text(detail, R.id.tv_title));
        assertEquals(line, text(detail, R.id.tv_linename));
        assertTrue(text(detail, R.id.tv_agency_content).endsWith(tel));

        detail.findViewById(R.id.btn_travel_line_list_item_cover).performClick();
        TestUtil.waitFor(() -> detail.findViewById(R.id.layout_travel_detail_text).getVisibility() == View.VISIBLE);
        assertEquals(line, text(detail, R.id.tv_travel_detail_title));

        detail.findViewById(R.id.btn_contact_agency).performClick();
        // A null class skips the component check, because the dial intent names only an action and
        // data.
        Intent dial = started(detail, null);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + tel, dial.getData().toString());
    }

    /** My orders, from the member menu of the main screen. */
    static MultiTablistActivity openMyOrders(MainActivity main) {
        main.findViewById(R.id.iv_head).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_my_enroll).performClick();
        return Robolectric.buildActivity(MultiTablistActivity.class, started(main, MultiTablistActivity.class))
                .setup().get();
    }

    /** The list of a tab (0 paid, 1 to be paid), once its first page is in. */
    static DropPullListView orderList(MultiTablistActivity tabs, int tab) throws Exception {
        tabs.findViewById(tab == 0 ? R.id.tab0 : R.id.tab1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each tab's list lives in the view of the fragment at the same index.
        DropPullListView list = (DropPullListView) tabs.fragments[tab].getView().findViewById(R.id.list_view);
        // Polls until the first page has data rows, then lays the list out so that getChildAt and
        // item clicks reach rows.
        TestUtil.waitFor(() -> rows(list) > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    static int rows(DropPullListView list) {
        // A null adapter counts as zero, so waitFor can poll before the list is filled; headers
        // and footers are excluded.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** An unpaid order placed straight with the backend: the line's first date, one adult. */
    private String place(int lineId) throws Exception {
        // Takes startDate from the first entry of the line's date prices, so the line must have at
        // least one date.
        String date = backend("getLineDatePrice", "custId=10001&lineId=" + lineId).getAsJsonArray("listData")
                .get(0).getAsJsonObject().get("startDate").getAsString();
        String orderNo = backend("submitLineOrder", "custId=10001&lineId=" + lineId + "&startDate=" + date
                + "&adultNumber=1&childrenNumber=0&custName=Li&custMobile=13800000001&custAddr=Home")
                .get("orderNo").getAsString();
        placed.add(orderNo);
        return orderNo;
    }

    // ---- helpers ----

    static Intent next(Activity a) {
        // Peeks only, so the intent stays queued for started to take.
        return shadowOf(a).peekNextStartedActivity();
    }

    /**
     * Takes the next started intent off the queue and fails if none is there; a non-null to must
     * match the intent's component class.
     */
    static Intent started(Activity from, Class<?> to) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(i);
        if (to != null) {
            assertEquals(to.getName(), i.getComponent().getClassName());
        }
        return i;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Order numbers the backend lists as to be paid for the seeded customer. */
    static List<String> toBePaid() throws Exception {
        List<String> out = new ArrayList<>();
        // payStatus=1 asks for the unpaid orders, and pageSize=100 lets a single request return
        // all of them.
        for (JsonElement e : backend("getOrderList", "custId=10001&payStatus=1&pageSize=100").getAsJsonArray("listData")) {
            out.add(e.getAsJsonObject().get("orderNo").getAsString());
        }
        return out;
    }

    /** One call to the stand-in backend, form-posted. */
    static JsonObject backend(String name, String form) throws Exception {
        // The form is sent exactly as given, so callers must pass values that are already
        // URL-encoded.
        HttpURLConnection c = (HttpURLConnection) new URL(TestUtil.backend().baseUrl()
                + "/lyapp/custom/Distribute/" + name + ".do").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // HttpURLConnection throws an IOException here on an error status, and the answer must
            // parse as a JSON object.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
