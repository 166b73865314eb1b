/*
 * Records the result of one GIF download in the "gifpic" preference. FlashActivity.showSplash
 * checks that value, together with whether the file exists, on the next launch. Progress events
 * are ignored.
 */
package com.mz.lib.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mz.lib.util.PreferenceUtil;

import java.io.File;

class GifDownloadCallback extends RequestCallBack<File> {
    final FlashActivity activity;
    final String url;

    GifDownloadCallback(FlashActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void d() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The file was emptied for this download, so the next start shows the built-in splash.
        PreferenceUtil.putValue(activity.getApplicationContext(), "gifpic", "");
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        // Saving the URL only after success marks flash.gif as complete and ready to show.
        PreferenceUtil.putValue(activity.getApplicationContext(), "gifpic", url);
    }
}
