package com.mz.lib.app;

import android.app.Activity;
import android.widget.PopupWindow;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.lib.net.ErrorHandler;

/**
 * Download of the update: the percentage goes to the popup (onProgress runs on the download
 * thread, so it passes through the manager's handler); when the file is saved the popup closes
 * and the package is installed.
 */
final class DownloadProgressListener implements Response.FileDownloadListener<String> {
    final UpdateManager updateManager;
    final PopupWindow window;
    final Activity activity;

    DownloadProgressListener(UpdateManager updateManager, PopupWindow window, Activity activity) {
        this.updateManager = updateManager;
        this.window = window;
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        updateManager.progressHandler.sendEmptyMessage(progress);
    }

    @Override
    public void onSuccessResponse(String filePath) {
        window.dismiss();
        updateManager.installApk(activity, filePath);
    }

    @Override
    public void onErrorResponse(BaseError error) {
        window.dismiss();
        ErrorHandler.handleError(activity, error, true);
    }
}
