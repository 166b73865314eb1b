package com.mz.lib.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.IBinder;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.mz.lib.app.AppHelper;
import com.mz.ui.activity.PhotoActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

	/** The extra PhotoActivity reads the photo's file path from. */
	public static final String EXTRA_PHOTO_PATH = "path";

	public static void showToastById(Context context, int messageId) {
		AppHelper.showToast(context, messageId);
	}

	/**
	 * Text in black, for EditText.setError whose popup would otherwise inherit a light text color.
	 */
	public static CharSequence formatBlackHtml(String text) {
		return Html.fromHtml("<font color=\"#000000\">" + text + "</font>");
	}

	public static void hideKeyboard(Context context, IBinder token) {
		DeviceUtils.hideKeyboard(context, token);
	}

	public static void toggleKeyboard(Context context) {
		DeviceUtils.toggleKeyboard(context);
	}

	public static float getScreenDensity(Context context) {
		return DeviceUtils.getScreenDensity(context);
	}

	/**
	 * Width and height in pixels, in the current orientation. Any Context will do, not only an
	 * Activity.
	 */
	public static Point getScreenSize(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * At most two decimals and no trailing zeros: 12.0 gives "12", 12.5 gives "12.5".
	 */
	public static String formatFloat(float value) {
		return new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US)).format(value);
	}

	/** Month and day of an epoch-millisecond time, as "MM-dd". */
	public static String formatMonthDay(long time) {
		return new SimpleDateFormat("MM-dd", Locale.US).format(new Date(time));
	}

	/** Month, day and time of an epoch-millisecond time, as "MM-dd HH:mm". */
	public static String formatMonthDayTime(long time) {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date(time));
	}

	public static void copyToClipboard(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	/**
	 * Opens the dialer with the number filled in; the user places the call.
	 */
	public static void dialNumber(Context context, CharSequence number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * The local file for a URL inside dir: the hash of the whole URL, then the last segment of its
	 * path (query and fragment dropped), so the file keeps its extension and two URLs do not share
	 * a file.
	 */
	public static String prefixFileName(String url, String dir) {
		String path = url;
		int end = path.indexOf('?');
		if (end >= 0) {
			path = path.substring(0, end);
		}
		end = path.indexOf('#');
		if (end >= 0) {
			path = path.substring(0, end);
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		return new File(dir, Integer.toHexString(url.hashCode()) + "_" + name).getPath();
	}

	/**
	 * Shows the photo file at path full screen in PhotoActivity (extra "path").
	 */
	public static void openPhotoActivity(String path, Activity activity) {
		Intent intent = new Intent(activity, PhotoActivity.class);
		intent.putExtra(EXTRA_PHOTO_PATH, path);
		activity.startActivity(intent);
	}

	/** The manifest's android:versionCode, or 0 if the package can't be read. */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * An intent that starts cls the way the launcher icon does: it brings the app's task to the
	 * front, and it can be started from a non-Activity context such as a receiver.
	 */
	public static Intent createLauncherIntent(Context context, Class<?> cls) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(context, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return intent;
	}

	/**
	 * The application's manifest meta-data value for key, as text; null when it is absent.
	 */
	public static String getMetaDataString(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object value = info.metaData.get(key);
				if (value != null) {
					return value.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}
}
