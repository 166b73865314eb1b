/*
 * Checks the server for a newer client build, downloads the APK into the cache directory with an
 * on-screen percent, and opens the system installer only for an APK whose package name and
 * signatures match the installed app. checkUpdate sends the request with an UpdateCheckListener.
 * downloadOrInstall either installs a file already present or opens the progress popup, whose
 * request reports to DownloadProgressListener. ProgressHandler writes percent messages into
 * percentText.
 */
package com.mz.lib.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lp.net.base.FileRequest;
import com.lp.net.base.Request;
import com.mz.beans.UpdateClientResp;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.util.AppUtils;
import com.mz.lib.util.FileUtils;
import com.mz.tour.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateManager {


    /**
     * Set by showDownloadDialog to the popup's percent view; ProgressHandler writes into it.
     */
    TextView percentText;

    /**
     * Created with the no-argument Handler constructor, so it handles messages on the looper of
     * the thread that builds this UpdateManager.
     */
    Handler progressHandler = new ProgressHandler(this);

    /**
     * Does nothing while AppHelper.currentActivity is null. With auto false, a waiting popup is
     * shown first; auto and the activity are both passed on to UpdateCheckListener.
     */
    public void checkUpdate(final Context context, final boolean auto) {
        final Activity activity = AppHelper.currentActivity;

        if (activity != null) {
            if (!auto) {
                PopupHelper.getInstance().showWaiting(context.getString(R.string.please_wait), true, activity);
            }

            // Query built from systemType android, userType 1, the current version code and flag
            // tour, then appended to Urls.UPDATE_CLIENT through params.toString().
            RequestParams params = new RequestParams(context);
            params.add("systemType", "android");
            params.add("userType", String.valueOf(1));
            params.add("version", AppUtils.getVersionCode(context) + "");
            params.add("flag", "tour");
            BeanRequest<UpdateClientResp> request = new BeanRequest<UpdateClientResp>(Urls.UPDATE_CLIENT + params.toString(), "", Request.Method.GET, UpdateClientResp.class, new UpdateCheckListener(this, context, auto, activity));

            request.execute(context);
        }
    }

    /**
     * The local name comes from AppUtils.prefixFileName on the URL in tourCacheDir, so any earlier
     * file for the same URL is reused. It goes to installApk, which deletes it if it does not
     * parse as a matching APK.
     */
    final void downloadOrInstall(Activity activity, String url, boolean forceUpdate) {
        String downloadFileName = AppUtils.prefixFileName(url, AppHelper.getTourCacheDir());

        if (FileUtils.isExistingPath(downloadFileName)) {
            installApk(activity, downloadFileName);
        } else {
            showDownloadDialog(activity, url, downloadFileName, forceUpdate);
        }
    }

    public void showDownloadDialog(final Activity activity, final String url, final String filePath, final boolean forceUpdate) {
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = mInflater.inflate(R.layout.layout_dialog_progress, null);
        if (rootView != null) {
            // Full-screen and focusable; the ColorDrawable background lets outside touches dismiss
            // it on older Android versions.
            PopupWindow myPop = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            myPop.setAnimationStyle(R.style.PopupAnimation_fade);
            myPop.setFocusable(true);
            myPop.setBackgroundDrawable(new ColorDrawable());
            myPop.setOutsideTouchable(true);

            myPop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            // Assigned before the download starts, so progress updates have a view to write to.
            percentText = (TextView) rootView.findViewById(R.id.percent);

            // The request is kept so the cancel button's listener receives it together with
            // filePath and forceUpdate.
            final FileRequest request = startDownload(activity, url, filePath, myPop);

            rootView.findViewById(R.id.cance).setOnClickListener(new CancelDownloadClickListener(this, myPop, request, filePath, forceUpdate));
        }
    }

    /**
     * Starts the GET download to filePath immediately; DownloadProgressListener receives the popup
     * and activity.
     */
    private FileRequest startDownload(final Activity activity, String url, final String filePath, final PopupWindow myPop) {
        FileRequest request = new FileRequest(url, filePath, Request.Method.GET, new DownloadProgressListener(this, myPop, activity));

        request.execute(activity);

        return request;
    }

    /**
     * Silently does nothing for a null path or missing file. A file that fails
     * isSignedLikeInstalledApp is deleted, so the next downloadOrInstall downloads it again
     * instead of reusing it.
     */
    void installApk(Activity activity, String filePath) {
        if (filePath != null) {
            File apkfile = new File(filePath);
            if (apkfile.exists()) {
                if (!isSignedLikeInstalledApp(activity, apkfile.getAbsolutePath())) {
                    apkfile.delete();
                    return;
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i);
            }
        }
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, has this app's
     * package name, and has a signature set equal to the installed app's. Comparing HashSets
     * ignores order, so signatures [A,B] and [B,A] match, while [A] and [A,B] do not.
     */
    private static boolean isSignedLikeInstalledApp(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // If the installed package cannot be looked up, the APK is treated as not matching.
            return false;
        }
    }

    /**
     * Kills this app's own process at once, without finishing its activities.
     */
    final void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
