/*
 * Receives the splash image list and starts a download only when the list's string form differs
 * from the value saved under "gifpic". Errors are ignored, so the current splash stays in use.
 */
package com.mz.lib.ui;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.FlashUrl;
import com.mz.lib.util.PreferenceUtil;

class FlashUrlListener implements Response.Listener {

    final FlashActivity activity;

    FlashUrlListener(FlashActivity flashActivity) {
        this.activity = flashActivity;
    }

    @Override
    public void onSuccessResponse(Object response) {
        FlashUrl url = (FlashUrl) response;
        handleUrl(url);

    }

    public void handleUrl(FlashUrl url) {
        if (!PreferenceUtil.getValue(activity.getApplicationContext(), "gifpic", "").equals(url.toString())) {
            activity.downloadImages(url);
        }
    }

    @Override
    public void onErrorResponse(BaseError error) {
        // nothing to do
    }

}
