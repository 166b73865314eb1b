/*
 * Exercises the line detail panel that opens over the main screen's line list when a line's cover
 * is tapped, and what it leads to: tinting, praise, collect, share, route detail and spots,
 * questions and sign-up. The helpers build on MainScreenTest.openMain, find a line row by laying
 * the list out at a fixed size, wait for its cover in the ImageLoader disk cache, then tap it and
 * wait for the panel. Results are checked both through the views and by calling the backend over
 * HTTP with backend(), whose replies are parsed as JSON objects.
 */
package com.mz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lp.listview.DropPullListView;
import com.lp.listview.FooterView;
import com.mz.beans.LineInfo;
import com.mz.config.UserSession;
import com.mz.tour.R;
import com.mz.tour.TestUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import javax.imageio.ImageIO;

/** The line detail panel of the main screen's line list and the screens it opens (issue 7). */
@RunWith(RobolectricTestRunner.class)
public class LineDetailTest {

    /** The main screen with its line list loaded, for a user who has seen the freshman guide. */
    static MainActivity openMain(boolean loggedIn) throws Exception {
        return MainScreenTest.openMain(loggedIn);
    }

    static LineInfo openLine(MainActivity main) throws Exception {
        // nth 0 is the first row holding a LineInfo; rows of other kinds are skipped by coverOf.
        return openLine(main, 0);
    }

    /** The cover of the nth line (from 0) in the main screen's list, once its image is in the disk cache. */
    static View coverOf(MainActivity main, int nth) throws Exception {
        // Measuring and laying the list out at 480 by 8000 makes it create child rows for the
        // loaded items, so getChildCount and the cover lookups below have rows to search.
        DropPullListView list = MainScreenTest.tabList(main, 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View cover = list.getChildAt(i).findViewById(R.id.btn_travel_line_list_item_cover);
            // The cover's tag holds the adapter position passed to getListItem. Short-circuiting
            // means nth is decremented only on rows that have a cover and a LineInfo, so non-line
            // items such as the MyIncomeListInfo entry don't count; with nth 1, the first line row
            // turns it to 0 and the second returns.
            if (cover != null && main.getListItem((Integer) cover.getTag()) instanceof LineInfo && nth-- == 0) {
                // the panel reads the cover from the disk cache
                TestUtil.waitFor(() -> cacheFile(lineOf(main, cover)).exists());
                return cover;
            }
        }
        // Reached when the laid-out rows hold fewer line rows than nth + 1.
        throw new AssertionError("no line row");
    }

    static LineInfo lineOf(MainActivity main, View cover) {
        return (LineInfo) main.getListItem((Integer) cover.getTag());
    }

    static File cacheFile(LineInfo line) {
        // File under which the disk cache keeps the line's imageUrl; coverOf waits for it to exist
        // and the tint test overwrites it.
        return ImageLoader.getInstance().getDiskCache().get(line.imageUrl);
    }

    /** Taps the cover of the nth line (from 0) in the main screen's list and waits for the panel; returns the line. */
    static LineInfo openLine(MainActivity main, int nth) throws Exception {
        View cover = coverOf(main, nth);
        // The panel counts as open only when the intro text and the collect button's parent are
        // both visible.
        cover.performClick();
        TestUtil.waitFor(() -> main.findViewById(R.id.tv_travel_detail_intro).getVisibility() == View.VISIBLE
                && ((View) main.findViewById(R.id.btn_travel_detail_collect).getParent()).getVisibility() == View.VISIBLE);
        return lineOf(main, cover);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** A call straight to the stand-in backend (what it now holds), e.g. "Distribute/queryCustomLine.do?custId=1". */
    static JsonObject backend(String call, String form) throws Exception {
        // Every call goes under /lyapp/custom/ on the backend's base URL; call carries the rest of
        // the path and the query.
        HttpURLConnection c = (HttpURLConnection) new URL(TestUtil.backend().baseUrl() + "/lyapp/custom/" + call).openConnection();
        // A non-null form is written as a form-encoded UTF-8 body, which turns the request into a
        // POST; with null the default GET is sent.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \\A delimiter makes next() return the whole body as one token; an empty body
            // makes next() throw, and a body that isn't a JSON object makes getAsJsonObject throw.
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    @Test
    public void theDetailPanelOpensWithTheLineTintedFromItsCoverAndCloses() throws Exception {
        MainActivity main = openMain(true);
        View cover = coverOf(main, 0);
        LineInfo line = lineOf(main, cover);
        // a grey cover photo with a vivid band at the top and a paler one under it: the texts take
        // the vivid colour
        BufferedImage photo = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.setColor(new Color(120, 120, 120));
        g.fillRect(0, 0, 64, 48);
        g.setColor(new Color(200, 40, 40));
        g.fillRect(0, 0, 64, 12);
        g.setColor(new Color(150, 90, 90));
        g.fillRect(0, 12, 64, 12);
        g.dispose();
        // Written over the cached cover after coverOf has waited for the download, so the panel
        // reads this 64 by 48 picture: rows 0 to 11 are (200, 40, 40), rows 12 to 23 are (150, 90,
        // 90) and the rest are grey.
        ImageIO.write(photo, "png", cacheFile(line));
        cover.performClick();

        TextView intro = (TextView) main.findViewById(R.id.tv_travel_detail_intro);
        TestUtil.waitFor(() -> intro.getVisibility() == View.VISIBLE);
        View paper = main.findViewById(R.id.layout_photo);
        assertEquals(View.VISIBLE, paper.getVisibility());
        assertEquals(line.name, text(main, R.id.tv_travel_detail_title));
        assertEquals(line.remark, intro.getText().toString());
        // 0xffc82828 is opaque (200, 40, 40), the top band's colour: c8 is 200 and 28 is 40.
        assertEquals(0xffc82828, intro.getCurrentTextColor());

        // Closing must hide both the photo layer and the text layer.
        click(main, R.id.btn_close_line_intro);
        TestUtil.waitFor(() -> paper.getVisibility() == View.GONE
                && main.findViewById(R.id.layout_travel_detail_text).getVisibility() == View.GONE);
    }

    @Test
    public void praiseRaisesTheCountOnce() throws Exception {
        MainActivity main = openMain(true);
        LineInfo line = openLine(main);
        // The count as loaded with the list, before any tap.
        int before = line.interestNum;
        String label = main.getString(R.string.be_interested);
        assertEquals(label + " " + before, text(main, R.id.btn_travel_detail_interest));
        click(main, R.id.btn_travel_detail_interest);
        TestUtil.waitFor(() -> text(main, R.id.btn_travel_detail_interest).equals(label + " " + (before + 1)));
        click(main, R.id.btn_travel_detail_interest); // a second tap sends nothing
        assertEquals(label + " " + (before + 1), text(main, R.id.btn_travel_detail_interest));
        // The backend's own list must also hold exactly one more; held stays -1, and the assert
        // fails, if the line is missing from the first page of 20.
        JsonArray lines = backend("Distribute/lineList.do?custId=10001&pageIndex=1&pageSize=20", null).getAsJsonArray("listLine");
        int held = -1;
        for (int i = 0; i < lines.size(); i++) {
            JsonObject l = lines.get(i).getAsJsonObject();
            if (l.get("id").getAsInt() == line.id) held = l.get("interestNum").getAsInt();
        }
        assertEquals(before + 1, held);
    }

    @Test
    public void collectStateIsReadOnOpenAndTheButtonCancelsAndCollects() throws Exception {
        MainActivity main = openMain(true);
        LineInfo first = null;
        // Takes the first LineInfo among the list items; openMain has waited for at least one, so
        // the loop ends, and openLine below must land on this same line.
        for (int i = 0; first == null; i++) {
            if (main.getListItem(i) instanceof LineInfo) first = (LineInfo) main.getListItem(i);
        }
        // Query whose collectStatus is the backend's state for the line: the asserts below expect
        // 0 after cancelling and 1 after collecting.
        String state = "Distribute/queryCustomLine.do?custId=10001&lineId=" + first.id;
        // collected elsewhere after the list was loaded: the panel reads the state on open
        backend("Distribute/lineCollect.do", "custId=10001&lineId=" + first.id);
        LineInfo line = openLine(main);
        assertEquals(first.id, line.id);
        String collected = main.getString(R.string.collected), collect = main.getString(R.string.collect);
        TestUtil.waitFor(() -> text(main, R.id.btn_travel_detail_collect).equals(collected));

        // Each tap toggles the state; the button text is awaited first, then the backend state is
        // checked.
        click(main, R.id.btn_travel_detail_collect);
        TestUtil.waitFor(() -> text(main, R.id.btn_travel_detail_collect).equals(collect));
        assertEquals(0, backend(state, null).get("collectStatus").getAsInt());

        click(main, R.id.btn_travel_detail_collect);
        TestUtil.waitFor(() -> text(main, R.id.btn_travel_detail_collect).equals(collected));
        assertEquals(1, backend(state, null).get("collectStatus").getAsInt());
    }

    @Test
    public void shareFetchesTheParametersAndPostsThroughTheChosenPlatform() throws Exception {
        // POSTS is a static list on UMSocialServiceImpl, so it is reset first for the size-one
        // wait and get(0) below to see only this test's post.
        UMSocialServiceImpl.reset();
        MainActivity main = openMain(true);
        LineInfo line = openLine(main);
        click(main, R.id.btn_travel_detail_share);
        // The wait passes only once the latest popup is showing and holds tv_share_desc, which
        // tells the share sheet apart from any other popup.
        TestUtil.waitFor(() -> {
            PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return w != null && w.isShowing() && w.getContentView().findViewById(R.id.tv_share_desc) != null;
        });
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Hi,Lily", ((TextView) sheet.findViewById(R.id.tv_nickname)).getText().toString());
        sheet.findViewById(R.id.btn_weixin).performClick();
        TestUtil.waitFor(() -> UMSocialServiceImpl.POSTS.size() == 1);
        UMSocialServiceImpl.Post post = UMSocialServiceImpl.POSTS.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, post.platform);
        assertEquals("Tour: " + line.name, post.title);
        assertEquals(line.remark, post.text);
        // targetUrl doubles as the failure message so a mismatch prints it; only lineId, custId
        // and the start of the color parameter are fixed.
        assertTrue(post.targetUrl, post.targetUrl.contains("lineId=" + line.id + "&custId=10001&color="));
        assertNotNull(post.image);
        // the post is reported with its channel (5: WeChat moments) and the share-success toast shows
        TestUtil.waitFor(() -> main.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));
        // The last record is checked, as the backend's share list may already hold records from
        // earlier tests.
        java.util.List<java.util.Map<String, String>> shares = TestUtil.backend().shares();
        assertEquals("5", shares.get(shares.size() - 1).get("fwdChannel"));
        assertEquals(line.id + "", shares.get(shares.size() - 1).get("lineId"));
    }

    @Test
    public void routeDetailShowsTheRouteAndOpensTheSpots() throws Exception {
        MainActivity main = openMain(true);
        LineInfo line = openLine(main, 1); // a line with two photos
        click(main, R.id.btn_view_line_detail);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RouteDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the route screen is
        // built here from the captured intent.
        RouteDetailActivity route = Robolectric.buildActivity(RouteDetailActivity.class, intent).setup().get();
        TestUtil.waitFor(() -> text(route, R.id.tv_title).equals(line.name));
        assertEquals(line.travelTo, text(route, R.id.tv_route_loc));
        // 1/2 is the photo page indicator for the chosen two-photo line.
        assertEquals("1/2", text(route, R.id.tv_pages));
        ViewGroup days = (ViewGroup) route.findViewById(R.id.layout_route_list);
        assertTrue(days.getChildCount() > 0);
        assertEquals("Day 1", ((TextView) days.getChildAt(0).findViewById(R.id.tv_day_num)).getText().toString());
        assertTrue(text(route, R.id.tv_quote_include_content).length() > 0);
        assertTrue(text(route, R.id.tv_quote_exclude_content).length() > 0);
        assertTrue(text(route, R.id.tv_kindly_tip_content).length() > 0);

        click(route, R.id.btn_view_route_spots);
        Intent spotsIntent = shadowOf(route).getNextStartedActivity();
        assertEquals(RouteSpotsActivity.class.getName(), spotsIntent.getComponent().getClassName());
        RouteSpotsActivity spots = Robolectric.buildActivity(RouteSpotsActivity.class, spotsIntent).setup().get();
        assertEquals(line.travelTo, text(spots, R.id.tv_route_loc));
        assertEquals("1/2", text(spots, R.id.tv_pages));
        String firstTitle = text(spots, R.id.tv_route_title);
        assertTrue(firstTitle.length() > 0 && !firstTitle.equals("null"));
        ((ViewPager) spots.findViewById(R.id.viewpager)).setCurrentItem(1, true);
        TestUtil.waitFor(() -> text(spots, R.id.tv_pages).equals("2/2"));
        assertTrue(!text(spots, R.id.tv_route_title).equals(firstTitle));
    }

    /** Opens the questions of the panel's line. */
    static QuestionListActivity openQuestions(MainActivity main) {
        click(main, R.id.btn_travel_detail_ask);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(QuestionListActivity.class, intent).setup().get();
    }

    static int questionCount(QuestionListActivity q) {
        DropPullListView list = (DropPullListView) q.findViewById(R.id.list_view);
        // Header and footer views are subtracted so only question rows are counted.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void questionsArePagedAndANewOneAppearsAtTheTop() throws Exception {
        MainActivity main = openMain(true);
        LineInfo line = openLine(main);
        // Counts the questions the backend already holds for the line, up to 100 in one page.
        int total = backend("Distribute/getLineQuestion.do?lineId=" + line.id + "&pageSize=100", null).getAsJsonArray("listData").size();
        // Tops the line up to at least 12 questions so the first page of 10 is full and a second
        // page exists; with 3 held, questions 3 to 11 are posted, 9 in all.
        for (int i = total; i < 12; i++) {
            backend("Distribute/askLine.do", "custId=10001&lineId=" + line.id + "&questionContent=Earlier+question+" + i);
        }
        // all is the count after topping up; after two pages the list shows min(all, 20), for
        // example 12 when all is 12.
        int all = Math.max(total, 12);
        QuestionListActivity questions = openQuestions(main);
        TestUtil.waitFor(() -> questionCount(questions) == 10);
        DropPullListView list = (DropPullListView) questions.findViewById(R.id.list_view);
        // Click mode makes the footer a tap target, and tapping it loads the second page.
        list.setFooterMode(FooterView.MODE_CLICK);
        list.findViewById(R.id.footer_content).performClick();
        TestUtil.waitFor(() -> questionCount(questions) == Math.min(all, 20));

        ((EditText) questions.findViewById(R.id.edit_question)).setText("Is breakfast included?");
        click(questions, R.id.btn_send_question);
        TestUtil.waitFor(() -> questionCount(questions) == Math.min(all, 20) + 1);
        // The first row after the headers must be the new question, and the edit box must be
        // cleared after sending.
        assertEquals("Is breakfast included?", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.tv_ask_content)).getText().toString());
        assertEquals("", ((EditText) questions.findViewById(R.id.edit_question)).getText().toString());
        // The backend's first page must also start with the new question.
        JsonObject top = backend("Distribute/getLineQuestion.do?lineId=" + line.id + "&pageIndex=1", null)
                .getAsJsonArray("listData").get(0).getAsJsonObject();
        assertEquals("Is breakfast included?", top.get("questionContent").getAsString());
    }

    @Test
    public void anEmptyQuestionIsRefused() throws Exception {
        MainActivity main = openMain(true);
        openLine(main);
        QuestionListActivity questions = openQuestions(main);
        TestUtil.waitFor(() -> questionCount(questions) > 0);
        int shown = questionCount(questions);
        click(questions, R.id.btn_send_question);
        // An empty question sets an error on the box; idling the main looper then runs any pending
        // work before checking that the row count is unchanged.
        assertNotNull(((EditText) questions.findViewById(R.id.edit_question)).getError());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(shown, questionCount(questions));
    }

    @Test
    public void signUpWithAMobileOpensTheOrderForm() throws Exception {
        MainActivity main = openMain(true);
        LineInfo line = openLine(main);
        click(main, R.id.btn_travel_detail_enroll);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WriteOrderActivity.class.getName(), intent.getComponent().getClassName());
        // The order form gets the line as a JSON string in the lineInfo extra; only its id field
        // is checked.
        assertTrue(intent.getStringExtra("lineInfo").contains("\"id\":" + line.id));
    }

    @Test
    public void signUpWithoutAMobileAsksToBindOne() throws Exception {
        MainActivity main = openMain(true);
        // signed in through a third party, no mobile bound
        UserSession.getInstance(main).getCustomerInfo().custMobile = null;
        openLine(main);
        click(main, R.id.btn_travel_detail_enroll);
        // Without a mobile the enroll tap must show a BindMobilePopup and start no screen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof BindMobilePopup && popup.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
