package com.mz.lib.app;

import android.view.View;
import android.widget.PopupWindow;

import com.lp.net.base.FileRequest;
import com.mz.lib.util.FileUtils;

/**
 * The download popup's cancel button: stops the download, closes the popup and deletes the
 * partly written file, so the next check does not take it for a finished download. Cancelling a
 * required update (forceUpdate) leaves the app.
 */
final class CancelDownloadClickListener implements View.OnClickListener {
    final UpdateManager updateManager;
    final PopupWindow window;
    final FileRequest request;
    final String filePath;
    final boolean forceUpdate;

    CancelDownloadClickListener(UpdateManager updateManager, PopupWindow window, FileRequest request, String filePath, boolean forceUpdate) {
        this.updateManager = updateManager;
        this.window = window;
        this.request = request;
        this.filePath = filePath;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onClick(View v) {
        request.cancel();
        window.dismiss();
        FileUtils.deleteFile(filePath);
        if (forceUpdate) {
            updateManager.exitApp();
        }
    }
}
