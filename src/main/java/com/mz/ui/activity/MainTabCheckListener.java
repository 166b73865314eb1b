/*
 * Switches the main screen's content when a tab radio button is checked: tab0 selects the line
 * tab, tab1 the community tab, and any other checked id changes nothing.
 */
package com.mz.ui.activity;

import android.widget.RadioGroup;

import com.mz.tour.R;

class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity activity;

    MainTabCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tab0:
                activity.selectLineTab();
                break;
            case R.id.tab1:
                activity.selectCommunityTab();
                break;
        }
    }
}
