/*
 * Background thread that passes each URL of a FlashUrl image list to FlashActivity.downloadGif in
 * list order; all of them target the same flash.gif file.
 */
package com.mz.lib.ui;

import android.os.Looper;

import com.mz.bussiness.net.FlashUrl;

class ImageDownloadThread extends Thread {
    final FlashActivity activity;
    final FlashUrl url;

    ImageDownloadThread(FlashActivity activity, FlashUrl url) {
        super();
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        Looper.prepare();
        for (int i = 0; i < url.imageList.length; i++) {
            activity.downloadGif(url.imageList[i]);
        }
    }
}
