/*
 * Holds app-wide static state and helpers: cache directory paths on external storage, image loader
 * setup, network checks, a single shared toast, file hashing, command broadcasts and a login
 * prompt. init must run first. It creates the instance, sets the cache paths and then configures
 * ImageLoader with a disk cache in that directory, so getImageCacheDir, findCachedFile and
 * initImageLoader all depend on it. The toast methods share one static Toast, so a new message
 * replaces the one on screen. destroy clears the instance, so the next init repeats the path
 * setup.
 */
package com.mz.lib.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.view.Gravity;
import android.widget.Toast;

import com.mz.config.AppConstants;
import com.mz.config.UserSession;
import com.mz.lib.util.AppUtils;
import com.mz.lib.util.ResourceIds;
import com.mz.tour.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileInputStream;

public class AppHelper {

	public static final String CACHE_DIR_NAME = "TourCache";

	/**
	 * imageCacheDir and diskCacheDir are both set by initCachePaths to tourCacheDir, so they name
	 * the same directory; both stay null until init runs.
	 */
	public static String imageCacheDir;
	public static String diskCacheDir;
	/**
	 * Read by UpdateManager.checkUpdate, which does nothing while this is null; nothing in this
	 * class assigns it.
	 */
	public static Activity currentActivity;

	/**
	 * The single toast shared by showToast, showCenteredToast and showCenteredToastDefault; each
	 * one cancels it before showing a new one.
	 */
	private static Toast toast;

	/**
	 * Non-null once init has run; isInitialized and getInstance read it, and destroy resets it.
	 */
	private static AppHelper instance = null;

	public static String sdCardPath = null;
	public static String cacheRoot = null;
	public static String tourCacheDir = null;
	
	/**
	 * Builds tourCacheDir from the external storage path plus TourCache and a trailing separator,
	 * so "/sdcard" gives "/sdcard/TourCache/". The strings are set even when storage is not
	 * mounted; only the mkdirs step is skipped then.
	 */
	private static void initCacheDirs() {
		sdCardPath = Environment.getExternalStorageDirectory().getPath();
		tourCacheDir = sdCardPath + File.separator + CACHE_DIR_NAME + File.separator;

		if (isSdCardMounted()) {
			File imgCacheDir = new File(tourCacheDir);
			if (!imgCacheDir.exists()) {
				imgCacheDir.mkdirs();
			}
		}
	}

	/**
	 * Runs initCacheDirs before copying tourCacheDir, because reading it earlier would store null
	 * in both fields.
	 */
	private void initCachePaths(Context context) {
		initCacheDirs();

		imageCacheDir = getTourCacheDir();
		diskCacheDir = getTourCacheDir();
	}

	public static String getImageCacheDir() {
		return imageCacheDir;
	}

	public static String getDiskCacheDir() {
		return diskCacheDir;
	}
	
	public static String getTourCacheDir() {
		return tourCacheDir;
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Order matters: initCachePaths must set imageCacheDir before initImageLoader builds its disk
	 * cache from it. Repeat calls do nothing until destroy clears the instance.
	 */
	public static void init(Context context) {
		if (!isInitialized()) {
			instance = new AppHelper();
			instance.initCachePaths(context);
			initImageLoader(context);
			UserSession.getInstance(context);
		}
	}

	/**
	 * Configures the global ImageLoader once; later calls see isInited and return. It needs init
	 * to have set the cache path first, because new File(null) throws NullPointerException.
	 */
	public static void initImageLoader(Context context) {
		if (ImageLoader.getInstance().isInited() == false) {
			File cacheDir = new File(getImageCacheDir());

			// Uses one loader thread at priority 3, below Thread.NORM_PRIORITY of 5. LIFO order
			// loads the most recently requested image first. Only one size of each image is kept
			// in memory, and disk files are named by the MD5 of the URI inside the shared cache
			// directory.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.threadPriority(3)
					.threadPoolSize(1)
					.denyCacheImageMultipleSizesInMemory()
					.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
					.diskCacheSize(com.mz.lib.constants.AppConstants.MAX_CACHE_SIZE)
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
					.build();
			ImageLoader.getInstance().init(config);
		}
	}



	public static boolean isInitialized() {
		return instance != null;
	}

	/**
	 * Returns false when there is no active network (getActiveNetworkInfo returns null) or when it
	 * is not yet connected.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	public static AppHelper getInstance() {
		return instance;
	}

	public static boolean isSdkAtLeast(int level) {
		return Build.VERSION.SDK_INT >= level;
	}

	public void onResume() {

	}

	/**
	 * Only resets the static instance, so isInitialized turns false; the cache paths and the
	 * configured ImageLoader stay as they are.
	 */
	public void destroy() {
		instance = null;
	}

	/**
	 * Joins the two month-day strings from AppUtils.formatMonthDay with a double dash.
	 */
	public static String formatDateRange(long startDate, long endDate) {
		return AppUtils.formatMonthDay(startDate) + "——" + AppUtils.formatMonthDay(endDate);
	}

	/**
	 * Maps url to a path in the image cache through AppUtils.prefixFileName and returns it only if
	 * that file exists, else null; buildCachePath returns the same path without the check.
	 */
	public String findCachedFile(String url) {
		url = AppUtils.prefixFileName(url, getImageCacheDir());
		File f = new File(url);
		if (!f.exists()) {
			url = null;
		}
		return url;
	}

	public String buildCachePath(String url) {
		url = AppUtils.prefixFileName(url, getImageCacheDir());
		return url;
	}

	/**
	 * Does nothing for a null context. Cancelling the previous toast first makes rapid calls
	 * replace the message instead of queueing; the toast is centred and shifted 100 pixels up.
	 */
	public static void showToast(Context context, int messageId) {
		if (context != null) {
			if (toast != null) {
				toast.cancel();
				toast = null;
			}
			toast = Toast.makeText(context, messageId, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, -100);
			toast.show();
		}
	}
	
	/**
	 * Same behaviour as showToast, but takes a literal message string instead of a resource id.
	 */
	public static void showCenteredToast(Context context, String msg){
		if(context != null){
			if(toast != null){
				toast.cancel();
				toast = null;
			}
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, -100);
			toast.show();
		}
	}
	
	/**
	 * Unlike the other two, this keeps the system's default toast position.
	 */
	public static void showCenteredToastDefault(Context context, int messageId){
		if(context != null){
			if(toast != null){
				toast.cancel();
				toast = null;
			}
			toast = Toast.makeText(context, messageId, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * When offline, shows the string named error_net_unavailable, looked up by name through
	 * ResourceIds, and returns false.
	 */
	public static boolean ensureNetwork(Context context) {
		if (!isNetworkConnected(context)) {
			showToast(context, ResourceIds.getStringId(context, "error_net_unavailable"));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Reads the whole file into one buffer sized from file.length() and hashes it with
	 * CryptoUtils.md5. Returns an empty string for a null path or when opening or reading throws;
	 * try-with-resources closes the stream in both cases.
	 */
	public static String computeFileMd5(String filePath) {
		String strMd5 = "";
		try {
			if (filePath != null) {
				File file=new File(filePath);
				try (FileInputStream fin = new FileInputStream(file)) {
					byte[] buffer=new byte[(int) file.length()]; 
					fin.read(buffer); 
					strMd5 = CryptoUtils.md5(buffer);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return strMd5;
	}
	
	/**
	 * Broadcasts ACTION_NEW_CMD with cmdId under KEY_CMD_ID and arg under EXTRA_ARG; any receiver
	 * registered for that action gets it.
	 */
	public static void sendCommandBroadcast(Context context, int cmdId, String arg) {
	    Intent intent = new Intent();
	    intent.setAction(AppConstants.ACTION_NEW_CMD);
	    intent.putExtra(AppConstants.KEY_CMD_ID, cmdId);
	    intent.putExtra(AppConstants.EXTRA_ARG, arg);
	    context.sendBroadcast(intent);
	}
	
    /**
     * Opens a confirm/cancel dialog through PopupHelper, with the login tip rendered as HTML and a
     * LoginClickListener for this activity as the click handler.
     */
    public static void showLoginTip(Activity activity) {
    	String tip = activity.getString(R.string.login_request_tip);
    	// Newlines are stripped before Html.fromHtml, so line breaks come only from markup in the
    	// string resource.
    	tip = tip.replace("\n", "");
        
    	PopupHelper.showConfirmCancelDialog(
                activity, 
                activity.getString(R.string.login_tip), 
                Html.fromHtml(tip),
                activity.getString(R.string.login_now),
                new LoginClickListener(activity));
    }
}
