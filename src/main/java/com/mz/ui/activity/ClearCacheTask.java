/*
 * Empties three cache directories on a background thread, then hides the loading indicator, shows
 * the cleared size and shows a success toast.
 */
package com.mz.ui.activity;

import android.os.AsyncTask;

import com.mz.lib.app.AppHelper;
import com.mz.lib.util.FileUtils;
import com.mz.tour.R;

import java.io.File;

class ClearCacheTask extends AsyncTask<Void, Void, Long> {
  ClearCacheTask(SettingActivity activity_) {
    activity = activity_;
  }

  @Override
  protected Long doInBackground(Void... params) {
    return clearCache(params);
  }

  @Override
  protected void onPostExecute(Long cacheSize) {
    onCacheCleared(cacheSize);
  }

  protected Long clearCache(Void... params) {
    FileUtils.clearDirectory(new File(AppHelper.getTourCacheDir()));
    FileUtils.clearDirectory(new File(AppHelper.getImageCacheDir()));
    FileUtils.clearDirectory(new File(AppHelper.getDiskCacheDir()));
    // The result is always 0, so the size view shows 0MB rather than a measured value.
    return 0l;
  }

  protected void onCacheCleared(Long cacheSize) {
    activity.hideLoading();
    if (activity.cacheSizeView != null) {
      long megaSize = (cacheSize / 1024 / 1024);
      activity.cacheSizeView.setText(megaSize + "MB");
      super.onPostExecute(cacheSize);
    }
    AppHelper.showToast(activity, R.string.clear_success);
    // Drops the activity's reference to this finished task; CacheSizeTask clears the same field.
    activity.cacheTask = null;
  }

  final SettingActivity activity;
}
