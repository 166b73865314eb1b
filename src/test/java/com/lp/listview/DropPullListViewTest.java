package com.lp.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DropPullListViewTest {
    private final List<String> calls = new ArrayList<>();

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
}
