/*
 * Maps a checked radio button to a fragment index for the multi-tab list screen, doing nothing
 * while fragments is null.
 */
package com.mz.ui.activity;

import android.widget.RadioGroup;

import com.mz.lib.util.ResourceIds;

class MultiTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MultiTablistActivity activity;

    MultiTabCheckListener(MultiTablistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (activity.fragments != null) {
            for (int i = 0; i < activity.fragments.length; i++) {
                // Each index is matched by looking up the view id named "tab" plus that index;
                // with three fragments, checking tab2 matches at i = 2, and a button such as tab5
                // is never matched.
                if (ResourceIds.getViewId(activity.getApplicationContext(), "tab" + i) == checkedId) {
                    activity.selectTab(i);
                }
            }
        }
    }
}
