/*
 * Handles GuideActivity's third-party login parameters: a null result closes the waiting popup and
 * shows a login-failure toast, and any other result is passed to the activity to log in.
 */
package com.mz.lib.ui;

import com.mz.lib.app.AppHelper;
import com.mz.lib.app.PopupHelper;
import com.mz.tour.R;
import com.mz.tour.wxapi.ShareParams;
import com.mz.tour.wxapi.ShareParamsReadyListener;

class ThirdPartyLoginCallback implements ShareParamsReadyListener {
    final GuideActivity activity;

    ThirdPartyLoginCallback(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady(ShareParams params) {
        if (params == null) {
            PopupHelper.getInstance().dismissWaiting();
            AppHelper.showToast(activity.getApplicationContext(), R.string.login_fail);
            return;
        }

        activity.loginByThirdParty(params);
    }
}
