/*
 * Robolectric tests of the app's web-view screens: the help pages, a line's page, the line detail
 * page and the about page. loaded reads the URL a screen's WebView last loaded through its shadow.
 * setOnline sets or clears the active network before a screen is built or retried. lastLine
 * supplies a line from the main list. The tests check which URL or data each screen loads, the
 * offline retry, sharing, and the hand-off to ordering.
 */
package com.mz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.kingter.common.utils.JsonUtils;
import com.lp.listview.DropPullListView;
import com.mz.beans.LineInfo;
import com.mz.tour.R;
import com.mz.tour.TestUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialServiceImpl;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The help pages, a line's page (H5Activity), the line detail page and the about page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * The help page URL the help screens are expected to load.
     */
    static final String GUIDE = "http://www.guide-site.example/html/guide/index.html";

    static String loaded(android.app.Activity screen, int id) {
        // Null when the WebView has loaded no URL yet, which the offline check relies on.
        return shadowOf((WebView) screen.findViewById(id)).getLastLoadedUrl();
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online is a connected Wi-Fi network; offline is no active network at all, not a
        // disconnected one.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The last line of the first page: no other test shares it, so its first share still prompts. */
    static LineInfo lastLine(MainActivity main) {
        DropPullListView list = MainScreenTest.tabList(main, 0);
        // Scans from the end, so for rows [header, line A, line B] it returns line B; a list
        // without lines throws AssertionError.
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            if (list.getAdapter().getItem(i) instanceof LineInfo) return (LineInfo) list.getAdapter().getItem(i);
        }
        throw new AssertionError("no line");
    }

    @Test
    public void theLineListsHelpShowsRetryOfflineThenLoadsAndShares() throws Exception {
        MainActivity main = SettingsTest.openMain();
        DropPullListView list = MainScreenTest.tabList(main, 0);
        TestUtil.waitFor(() -> {
            // Lays the list out on each poll, because the help button is a row view that exists
            // only after layout.
            list.layout(0, 0, 480, 8000);
            return list.findViewById(R.id.btn_app_help) != null;
        });
        list.findViewById(R.id.btn_app_help).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AppHelp3Activity.class.getName(), next.getComponent().getClassName());

        // Going offline before the screen is built makes onCreate show no_net and load nothing.
        setOnline(false);
        AppHelp3Activity help = Robolectric.buildActivity(AppHelp3Activity.class, next).setup().get();
        assertEquals(View.VISIBLE, help.findViewById(R.id.no_net).getVisibility());
        assertNull(loaded(help, R.id.wv_info_detail_main));
        setOnline(true);
        // After going back online, the refresh button hides no_net and loads GUIDE.
        help.findViewById(R.id.btn_refresh_network).performClick();
        assertEquals(View.GONE, help.findViewById(R.id.no_net).getVisibility());
        assertEquals(GUIDE, loaded(help, R.id.wv_info_detail_main));

        int boards = UMSocialServiceImpl.BOARDS.size();
        help.findViewById(R.id.btn_share).performClick();
        // Each share click opens exactly one share board.
        assertEquals(boards + 1, UMSocialServiceImpl.BOARDS.size());

        // the two other help screens (no screen opens them) hand the same outside page to the web view
        assertEquals(GUIDE.replace("www.", ""), loaded(Robolectric.buildActivity(AppHelpActivity.class).setup().get(), R.id.wv_info_detail_main));
        assertEquals(GUIDE, loaded(Robolectric.buildActivity(AppHelp2Activity.class).setup().get(), R.id.wv_info_detail_main));
    }

    @Test
    public void aLinesPageLoadsSharesAndGoesToTheOrder() throws Exception {
        MainActivity main = SettingsTest.openMain();
        LineInfo line = lastLine(main);
        // The line travels as JSON in the "lineInfo" extra, and the order intent must carry the
        // same line.
        Intent intent = new Intent(main, H5Activity.class).putExtra("lineInfo", JsonUtils.bean2json(line));
        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        assertEquals(line.name, SettingsTest.text(page, R.id.tv_titlebar_title));
        assertTrue(line.htmlUrl.startsWith(TestUtil.backend().baseUrl()));
        // A backend htmlUrl is loaded as it is.
        assertEquals(line.htmlUrl, loaded(page, R.id.wv_info_detail_main));

        page.findViewById(R.id.btn_i_want_go).performClick();
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(WriteOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(line.id, ((LineInfo) JsonUtils.json2bean(order.getStringExtra("lineInfo"), LineInfo.class)).id);

        // the first share prompts with the share income, then the share sheet posts the line's link
        UMSocialServiceImpl.reset();
        page.findViewById(R.id.btn_share).performClick();
        TestUtil.waitFor(() -> SettingsTest.isTitled(SettingsTest.latestPopup(), page.getString(R.string.share_income)));
        SettingsTest.latestPopup().getContentView().findViewById(R.id.confirm).performClick();
        PopupWindow sheet = SettingsTest.latestPopup();
        sheet.getContentView().findViewById(R.id.btn_weixin).performClick();
        TestUtil.waitFor(() -> !UMSocialServiceImpl.POSTS.isEmpty());
        // The sheet's btn_weixin posts to WEIXIN_CIRCLE, not WEIXIN, and the link names the line
        // by id.
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, UMSocialServiceImpl.POSTS.get(0).platform);
        assertTrue(UMSocialServiceImpl.POSTS.get(0).targetUrl.contains("share-line-" + line.id));
    }

    @Test
    public void aLinesPageOnTheCardShowsItsImageFile() throws Exception {
        TestUtil.freshApp(false);
        LineInfo line = new LineInfo();
        line.name = "Li River by raft";
        // A local file path instead of a web URL makes the page build its own HTML around the
        // image.
        line.htmlUrl = "/mnt/sdcard/tour/line7.jpg";
        H5Activity page = Robolectric.buildActivity(H5Activity.class, new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("lineInfo", JsonUtils.bean2json(line))).setup().get();
        // Such a page is loaded with loadDataWithBaseURL, not loadUrl, so its HTML is read from
        // that call's record.
        String html = shadowOf((WebView) page.findViewById(R.id.wv_info_detail_main)).getLastLoadDataWithBaseURL().data;
        String[] src = {null};
        // The one-element array lets the anonymous callback store the src; the IMG tag arrives
        // through handleSimpleTag because it has no closing tag.
        new ParserDelegator().parse(new StringReader(html), new HTMLEditorKit.ParserCallback() {
            @Override
            public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attrs, int pos) {
                if (tag == HTML.Tag.IMG) src[0] = (String) attrs.getAttribute(HTML.Attribute.SRC);
            }
        }, true);
        assertEquals("file:///mnt/sdcard/tour/line7.jpg", src[0]);
    }

    @Test
    public void theLineDetailPageIsDownloadedAndShownAndTheAboutPageLoads() throws Exception {
        MainActivity main = SettingsTest.openMain();
        LineInfo line = lastLine(main);
        // Called before opening the screen, so storage is mounted and the cache folder exists for
        // the download.
        File dir = SettingsTest.cacheDir();
        Intent intent = new Intent(main, LineDetailActivity.class).putExtra("lineDetailUrl", line.lineDetailUrl);
        LineDetailActivity detail = Robolectric.buildActivity(LineDetailActivity.class, intent).setup()
                .windowFocusChanged(true).get();
        TestUtil.waitFor(() -> loaded(detail, R.id.webview_line_detail) != null);
        String url = loaded(detail, R.id.webview_line_detail);
        assertTrue(url.startsWith("file://" + dir.getPath()));
        assertTrue(new String(Files.readAllBytes(new File(url.substring(7)).toPath()), StandardCharsets.UTF_8).contains(line.name));

        SettingActivity settings = SettingsTest.openSettings(main);
        settings.findViewById(R.id.btn_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The about screen loads a fixed page, not one from the backend.
        assertEquals("http://company.example/lyapp/about/guest/index.html", loaded(page, R.id.wv_info_detail_main));
    }
}
