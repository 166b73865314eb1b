/*
 * Sums the sizes of three cache directories on a background thread, then writes the total in
 * megabytes into the settings screen.
 */
package com.mz.ui.activity;

import android.os.AsyncTask;

import com.mz.lib.app.AppHelper;
import com.mz.lib.util.FileUtils;

import java.io.File;

class CacheSizeTask extends AsyncTask<Void, Void, Long> {
  CacheSizeTask(SettingActivity activity_) {
    activity = activity_;
  }

  @Override
  protected Long doInBackground(Void... params) {
    return computeCacheSize(params);
  }

  @Override
  protected void onPostExecute(Long cacheSize) {
    showCacheSize(cacheSize);
  }

  protected Long computeCacheSize(Void... params) {
    long cacheSize = 0l;
    try {
      cacheSize += FileUtils.getDirectorySize(
          new File(AppHelper.getImageCacheDir()));
      cacheSize += FileUtils.getDirectorySize(
          new File(AppHelper.getDiskCacheDir()));
      cacheSize += FileUtils.getDirectorySize(
          new File(AppHelper.getTourCacheDir()));
    } catch(Exception e) {
      // A failure on any directory discards the partial sum, so the screen shows 0.0MB.
      cacheSize = 0l;
      e.printStackTrace();
    }
    return cacheSize;
  }

  protected void showCacheSize(Long cacheSize) {
    if (activity.cacheSizeView != null) {
      // Rounds to two decimals: 1,234,567 bytes is 1.1774 MB, times 100 gives 117.74, which rounds
      // to 118 and divides back to 1.18.
      float megaSize = (float) (Math.round(cacheSize / 1024.0f / 1024.0f * 100) / 100.0);
      activity.cacheSizeView.setText(megaSize + "MB");
    }
    // Drops the activity's reference to this finished task.
    activity.cacheTask = null;
    super.onPostExecute(cacheSize);
  }

  final SettingActivity activity;
}
