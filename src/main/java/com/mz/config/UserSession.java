/*
 * Keeps per-user state in one lazily created instance backed by the default SharedPreferences. The
 * constructor loads the stored values into fields once. Setters update the field and queue a put
 * on a shared Editor that getEditor creates on demand, and nothing is written until commitEdits
 * commits that editor and drops it. The customer record is stored as JSON without its password,
 * and the guide and new-option markers are bit masks saved as ints.
 */
package com.mz.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.kingter.common.utils.JsonUtils;
import com.mz.beans.CustomerInfo;
import com.mz.beans.MyIncomeListInfo;
import com.mz.lib.util.DeviceUtils;
import com.mz.lib.util.RandomGuid;

public class UserSession {

	public final static int FLAG_2 = 2;
	public final static int FLAG_4 = 4;
	public final static int FLAG_8 = 8;
	public final static int FLAG_16 = 16;
	public final static int FLAG_32 = 32;
	/**
	 * 0xffffffff is -1 as an int, with all bits set; isNewOptSet treats it as a request to check
	 * whether any option is set.
	 */
	public final static int FLAG_ALL = 0xffffffff;
	public final static int OPT_FLAG_2 = 2;
	public final static int OPT_FLAG_4 = 4;

	public final static String KEY_USERINFO = "userinfo";
	public final static String KEY_IMEI = "imei";
	public final static String KEY_AUTH_CODE = "authCode";
	public final static String KEY_FIRST_OPENAPP = "first_openapp";
	public final static String KEY_LAST_GET_PASSW = "lastgetpassw";
	public final static String KEY_FRESHMAN_GUIDE = "freshmanGuide";
	public final static String KEY_HAS_NEW_OPT = "hasnewopt";
	public final static String KEY_HAS_LOGIN_EVER = "hasloginever";

	public static String duobaoUrl = null;

	private CustomerInfo customerInfo;
	public MyIncomeListInfo incomeList;
	private SharedPreferences prefs;
	private Editor editor;
	private String imei;

	private boolean firstOpenApp;
	private long lastGetPasswTime;
	private int guideFlags;
	private int newOptFlags;

	private static UserSession instance;

	/**
	 * Only the first call's context is used; later calls return the same instance until
	 * clearInstance.
	 */
	public static UserSession getInstance(Context ctx) {
		if (instance == null) {
			instance = new UserSession(ctx);
		}
		return instance;
	}

	private UserSession(Context ctx) {
		initPrefs(ctx);
	}

	private void initPrefs(Context ctx) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
			// Fields are read only here; afterwards the setters keep them in step. hasLoggedInEver
			// and the Baidu getters read prefs directly, so they see committed values only.
			imei = prefs.getString(KEY_IMEI, null);
			firstOpenApp = prefs.getBoolean(KEY_FIRST_OPENAPP, true);
			lastGetPasswTime = prefs.getLong(KEY_LAST_GET_PASSW, 0);
			String json = prefs.getString(KEY_USERINFO, null);
			if (json != null) {
				// With no stored JSON customerInfo stays null, so isLoggedIn is false. A loaded
				// record has a null custPasswd because it was saved without one.
				customerInfo = JsonUtils.json2bean(json, CustomerInfo.class);
			}
			guideFlags = prefs.getInt(KEY_FRESHMAN_GUIDE, 0);
			newOptFlags = prefs.getInt(KEY_HAS_NEW_OPT, 0);
		}
	}

	/**
	 * One Editor collects the pending changes of all setters until commitEdits.
	 */
	private Editor getEditor() {
		if (editor == null) {
			editor = prefs.edit();
		}
		return editor;
	}

	/**
	 * Without this call the queued puts are never written. Clearing the field makes the next
	 * setter start a fresh Editor.
	 */
	public void commitEdits() {
		if (editor != null) {
			editor.commit();
			editor = null;
		}
	}

	/**
	 * The next getInstance builds a new session that reloads from prefs, so edits still pending on
	 * the old editor are not seen.
	 */
	public void clearInstance() {
		instance = null;
	}

	public void addGuideFlags(int flag) {
		guideFlags |= flag;
		getEditor().putInt(KEY_FRESHMAN_GUIDE, guideFlags);
	}

	public boolean isGuideFlagUnset(int flag) {
		// A flag counts as unset when it shares no bits with guideFlags. For example, with
		// guideFlags 6, flag 8 gives 0, which is unset, and flag 4 gives 4, which is set.
		return (guideFlags & flag) <= 0;
	}

	public void addNewOptFlags(int flag) {
		newOptFlags |= flag;
		getEditor().putInt(KEY_HAS_NEW_OPT, newOptFlags);
	}

	public void removeNewOptFlags(int flag) {
		// Clears only the given bits; for example, flags 6 with flag 2 removed leave 4.
		newOptFlags &= ~flag;
		getEditor().putInt(KEY_HAS_NEW_OPT, newOptFlags);
	}

	/**
	 * FLAG_ALL, and any value other than OPT_FLAG_2 or OPT_FLAG_4, asks whether any option bit is
	 * set. For example, newOptFlags 4 gives true for FLAG_ALL and for 8, but false for OPT_FLAG_2.
	 */
	public boolean isNewOptSet(int flag) {
		boolean isSet = true;
		switch (flag) {
		case FLAG_ALL:
			isSet = newOptFlags > 0;
			break;
		case OPT_FLAG_2:
			isSet = (newOptFlags & OPT_FLAG_2) > 0;
			break;
		case OPT_FLAG_4:
			isSet = (newOptFlags & OPT_FLAG_4) > 0;
			break;
		default:
			isSet = newOptFlags > 0;
			break;
		}
		return isSet;
	}

	/**
	 * Resolves in order: the cached value, then the device id, then a new random GUID. The result
	 * is queued through setImei, and it lasts across restarts only after commitEdits.
	 */
	public String getImei(Context ctx) {
		if (TextUtils.isEmpty(imei)) {
			imei = DeviceUtils.getDeviceId(ctx);
			if (TextUtils.isEmpty(imei)) {
				imei = new RandomGuid(true).toString();
			}
			setImei(imei);
		}
		return imei;
	}

	public void setImei(String imei) {
		getEditor().putString(KEY_IMEI, imei);
		this.imei = imei;
	}

	public boolean isFirstOpenApp() {
		return firstOpenApp;
	}

	public void setFirstOpenApp(boolean firstOpenApp) {
		this.firstOpenApp = firstOpenApp;
		getEditor().putBoolean(KEY_FIRST_OPENAPP, firstOpenApp);
	}

	public long getLastGetPasswTime() {
		return lastGetPasswTime;
	}

	public void setLastGetPasswTime(long time) {
		this.lastGetPasswTime = time;
		getEditor().putLong(KEY_LAST_GET_PASSW, time);
	}

	public boolean hasLoggedInEver() {
		return prefs != null && prefs.getBoolean(KEY_HAS_LOGIN_EVER, false);
	}

	/**
	 * Only queues the value; no field mirrors it, and hasLoggedInEver sees it only after a commit.
	 */
	public void setLoggedInEver(boolean loggedInEver) {
		getEditor().putBoolean(KEY_HAS_LOGIN_EVER, loggedInEver);
	}

	/**
	 * Serialises the user with custPasswd set to null, then restores it on the same object, so the
	 * in-memory record keeps the password. Passing null removes the stored record and logs the
	 * user out.
	 */
	public void setCustomerInfo(CustomerInfo user) {
		Editor editor = getEditor();
		if (user != null) {
			// The password stays in memory only.
			String passwd = user.custPasswd;
			user.custPasswd = null;
			editor.putString(KEY_USERINFO, JsonUtils.bean2json(user));
			user.custPasswd = passwd;
		} else {
			editor.remove(KEY_USERINFO);
		}
		this.customerInfo = user;
	}

	public CustomerInfo getCustomerInfo() {
		return customerInfo;
	}

	/**
	 * Returns 0 when nobody is logged in; the int custId is widened to long.
	 */
	public long getCustId() {
		return customerInfo != null ? customerInfo.custId : 0;
	}

	public boolean isLoggedIn() {
		return customerInfo != null;
	}

	/**
	 * Also drops the cached income data, which is never persisted.
	 */
	public void clearCustomer() {
		setCustomerInfo(null);
		incomeList = null;
	}

	public String getCustMobile() {
		return customerInfo != null ? customerInfo.custMobile : null;
	}

	public String getCustPasswd() {
		return customerInfo != null ? customerInfo.custPasswd : null;
	}

	public void saveBaiduUser(String baiduUserId, String channelId) {
		Editor editor = getEditor();
		// A null user id removes both keys, whatever channelId is.
		if (baiduUserId != null) {
			editor.putString("baidu_userid", baiduUserId);
			editor.putString("baidu_channelId", channelId);
		} else {
			editor.remove("baidu_userid");
			editor.remove("baidu_channelId");
		}
	}

	public String getBaiduUserId() {
		return prefs.getString("baidu_userid", null);
	}

	public String getBaiduChannelId() {
		return prefs.getString("baidu_channelId", null);
	}

	public String getCustomToken() {
		// Returns the fixed string "000000" rather than null when nobody is logged in.
		return customerInfo != null ? customerInfo.customToken : "000000";
	}
}
