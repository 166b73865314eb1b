/*
 * Drives DropPullListView under Robolectric. Each test builds a list in a fresh activity whose
 * header and footer listeners append "refresh" or "more" to calls. It then fires a header scroll,
 * a footer click or a finished load, and checks the calls and the header or footer state, idling
 * the main looper so posted work runs first.
 */
package com.lp.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DropPullListViewTest {
    /**
     * JUnit makes a new instance per test, so this list holds only what the current test
     * triggered, across every list that test builds.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * The list is set as the activity's content view so it is laid out and can post; an empty
     * adapter is enough because the tests touch only the header and footer.
     */
    private DropPullListView listView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DropPullListView listView = new DropPullListView(activity);
        listView.setOnHeaderListener(new DropPullListView.OnHeaderListener() {
            public void onRefresh() {
                calls.add("refresh");
            }

            public void onHeaderPulled() {
            }
        });
        listView.setOnFooterListener(new DropPullListView.OnFooterListener() {
            public void onLoadMore() {
                calls.add("more");
            }

            public void onFooterPulled() {
            }
        });
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1));
        activity.setContentView(listView);
        return listView;
    }

    @Test
    public void postHeaderScrollStartsARefreshThatFinishRefreshEnds() {
        DropPullListView listView = listView();
        // The header scroll is posted, so refresh is seen only after the looper idles.
        listView.postHeaderScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("refresh"), calls);
        assertTrue(listView.isHeaderRefreshing());
        listView.finishRefresh();
        assertEquals(3, listView.header.getState());
    }

    @Test
    public void aClickOnTheFooterInClickModeLoadsMore() {
        DropPullListView listView = listView();
        listView.setFooterMode(FooterView.MODE_CLICK);
        listView.footerContent.performClick();
        assertEquals(List.of("more"), calls);
        assertTrue(listView.isFooterLoading());
        listView.setFooterMode(FooterView.MODE_AUTO);
    }

    @Test
    public void clickModeOnOneListLeavesAnotherListsFooterAlone() {
        DropPullListView clickList = listView();
        DropPullListView pullList = listView();
        clickList.setFooterMode(FooterView.MODE_CLICK);
        // The click goes to the other list, still in its starting mode, so neither listener fires
        // and calls stays empty.
        pullList.footerContent.performClick();
        assertEquals(List.of(), calls);
    }

    @Test
    public void aFinishedLoadMarkedCompletedCollapsesTheFooter() {
        DropPullListView listView = listView();
        listView.footer.setFooterHeight(200);
        shadowOf(Looper.getMainLooper()).idle();
        listView.footer.setState(FooterView.STATE_LOADING);
        listView.setFooterMessage("done", true);
        listView.finishLoadMore();
        // A second of looper time plus computeScroll lets the collapse scroll reach its end, so
        // the height is 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        listView.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, listView.footer.getFooterHeight());
    }
}
