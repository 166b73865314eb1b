/*
 * Listens to a file download for the line-detail screen: once the file is saved, its path is
 * handed to the screen to load as a local page, and on failure the error is shown.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;

class LineDetailDownloadListener implements Response.FileDownloadListener {
    final LineDetailActivity activity;

    LineDetailDownloadListener(LineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int arg0) {
    }

    @Override
    public void onSuccessResponse(Object response) {
        onFileDownloaded((String) response);
    }

    public void onFileDownloaded(String filePath) {
        // pendingLoad is cleared and loading hidden on success and failure alike, so neither path
        // leaves the screen waiting.
        activity.pendingLoad = false;
        activity.hideLoading();
        activity.loadLocalPage(filePath);
    }

    @Override
    public void onErrorResponse(BaseError error) {
        activity.pendingLoad = false;
        activity.hideLoading();
        activity.showError(error, true);
    }
}
