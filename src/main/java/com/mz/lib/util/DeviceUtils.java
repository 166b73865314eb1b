/*
 * Device and input helpers: read the telephony device id, hide or toggle the soft keyboard only
 * while an input method is accepting text, and report the default display's density and pixel
 * size.
 */
package com.mz.lib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class DeviceUtils {

	public static String getDeviceId(Context context) {
		String dev_id = null;

		// An exception before assignment leaves dev_id null, so the result can be null, an empty
		// string or the real id. A literal "null" string is mapped to an empty string.
		try {
			dev_id = ((TelephonyManager) context.getSystemService(
					Context.TELEPHONY_SERVICE)).getDeviceId();
			if (dev_id == null || dev_id.equals("null")) {
				dev_id = "";
			}
		} catch (Exception e) {
		}

		return dev_id;
	}
	
	public static void hideKeyboard(Context context, IBinder token) {
		InputMethodManager iMm = (InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);  		
		// Does nothing unless an input method is currently accepting text.
		if (iMm.isAcceptingText()) {
			iMm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}		
	}

	public static void toggleKeyboard(Context context) {
		InputMethodManager iMgr = (InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);  
		if (iMgr.isAcceptingText()) {
			iMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);	
		}
	}
	
	public static float getScreenDensity(Context context) {	
		DisplayMetrics dm = new DisplayMetrics();	
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}

	public static Point getScreenSize(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width and height in pixels, taken from the default display's metrics.
		return new Point(dm.widthPixels, dm.heightPixels);
	}
	
}
