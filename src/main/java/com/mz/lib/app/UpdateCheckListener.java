package com.mz.lib.app;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.beans.UpdateClientResp;
import com.mz.lib.net.ErrorHandler;
import com.mz.tour.R;

/**
 * Answer of the update check. A newer version (isUpdate == 1) must be installed: the prompt offers
 * to download it or to leave the app. A check the user asked for (not auto) also closes its
 * waiting popup and reports "no new version" and errors; an automatic check stays silent.
 */
final class UpdateCheckListener implements Response.Listener<UpdateClientResp> {
    final UpdateManager updateManager;
    final Context context;
    final boolean auto;
    final Activity activity;

    UpdateCheckListener(UpdateManager updateManager, Context context, boolean auto, Activity activity) {
        this.updateManager = updateManager;
        this.context = context;
        this.auto = auto;
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(final UpdateClientResp resp) {
        if (!auto) {
            PopupHelper.getInstance().dismissWaiting();
        }
        if (resp.isForceUpdate()) {
            PopupHelper.showDualButtonDialog(activity,
                    activity.getString(R.string.has_new_version),
                    Html.fromHtml(resp.versionDesc),
                    activity.getString(R.string.download),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateManager.downloadOrInstall(activity, resp.versionUrl, resp.isForceUpdate());
                        }
                    },
                    activity.getString(R.string.exit),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateManager.exitApp();
                        }
                    });
        } else if (!auto) {
            AppHelper.showToast(context, R.string.no_new_version);
        }
    }

    @Override
    public void onErrorResponse(BaseError error) {
        if (!auto) {
            PopupHelper.getInstance().dismissWaiting();
            ErrorHandler.handleError(context, error, true);
        }
    }
}
