package com.mz.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values kept in the app's default SharedPreferences.
 */
public class PreferenceUtil {

	/**
	 * The value stored under key, read as the type of defValue (String, Integer, Long, Float or
	 * Boolean); defValue when nothing is stored.
	 */
	public static Object getValue(Context context, String key, Object defValue) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		} else if (defValue instanceof Float) {
			return sp.getFloat(key, (Float) defValue);
		} else if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		}
		return sp.getString(key, (String) defValue);
	}

	public static void putValue(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
