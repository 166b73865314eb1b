/*
 * Holds app-wide settings: server addresses, share keys, paging sizes, timeouts, result and error
 * codes, login types, and device facts read from Build. Each final field is fixed at class load.
 * updateState, loginState, API_VERSION, TIMEOUT_SECONDS, SERVICE_PHONE and debugMode are plain
 * static fields that any code can reassign, so they act as shared process-wide state with no
 * synchronization.
 */
package com.mz.lib.constants;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppConstants {
	
	// 微信参数
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	// 服务器地址
	public static final String SERVER_URL = "http://203.0.113.10:7070";
	/**
	 * Holds the same address as SERVER_URL.
	 */
	public static final String BACKUP_SERVER_URL = "http://203.0.113.10:7070";
	                                                                                                 
	/**
	 * Key strings for a shared message's title, message text and thumbnail bytes.
	 */
	public static class ShareKeys {
		public static final String TITLE_KEY = "showmsg_title";	
		public static final String MESSAGE_KEY = "showmsg_message";
		public static final String THUMB_DATA_KEY = "showmsg_thumb_data";	
	}

	// 限制一次最多上传照片张数
	public static final int MAX_IMAGE_COUNT = 8;

	// Parter接入类型
	public static final int CHANNEL_TYPE = 1;
	// 平台类型
	public static final int PLATFORM_TYPE = 2;

	// 操作系统
	public static final String OS_NAME = "android";

	// 系统信息
	public static final String OS_VERSION = Build.VERSION.RELEASE;
	/**
	 * OS_VERSION and DEVICE_MODEL are read from Build once, when this class is first initialized.
	 */
	public static final String DEVICE_MODEL = Build.MODEL;

	// 更新状态
	public static int updateState = 0;

	// API版本号
	public static String API_VERSION = "5";

	// 登录状态
	public static int loginState = 0;

	// 分页大小
	public static final int PAGE_SIZE = 10;	
	public static final int PAGE_SIZE_LARGE = 11;	

	// HTTP超时重试次数
	public static final int RETRY_COUNT = 3;
	// HTTP超时（秒）
	public static int TIMEOUT_SECONDS = 300;

	// 最大重复请求次数
	public static final int MAX_RETRY = 10;
	
	// 最大缓存
	public static final int MAX_CACHE_SIZE = 100 * 1024 * 1024; //最多100M
	
	// 客服电话
	public static String SERVICE_PHONE = "4000000000"; //客服电话

	// 结果代码
	public static final int RESULT_OK = 0;
	public static final int RESULT_FAIL = 1;
	public static final int RESULT_UNKNOWN = -1;
	public static final int RESULT_CANCEL = 2;

	// 登录类型
	public static final int LOGIN_TYPE_PHONE = 1;
	public static final int LOGIN_TYPE_WECHAT = 2;

	// 返回错误代码
	public static final int CODE_PARAM_ERROR = 2000; //参数错误
	public static final int CODE_AUTH_ERROR = 2001; //验证错误
	public static final int CODE_NETWORK_ERROR = 2002; //网络错误
	public static final int CODE_SERVER_ERROR = 2003; //服务器错误
	/**
	 * Shares the value 10000 with CODE_UNKNOWN, so a comparison against either code matches both,
	 * and a switch cannot use both as case labels.
	 */
	public static final int CODE_TIMEOUT = 10000; //请求超时	
	public static final int CODE_ORDER_ERROR = 3000; //订单错误
	public static final int CODE_PAY_ERROR = 3001; //支付错误
	public static final int CODE_PAY_CANCEL = 3003; //取消支付
	public static final int CODE_UNKNOWN = 10000; //未知错误

	// 调试模式
	public static boolean debugMode = false;

	// 本地数据库
	public static final String TABLE_SALE = "SaleTable"; //营销拉新表

	
	/**
	 * 获取当前版本名称
	 */
	public static String getVersionName(Context context) {
		// Reads the versionName of this app's own package. NameNotFoundException is rethrown
		// unchecked, so callers have no checked exception to handle.
		try {
			String pkName = context.getPackageName();
			return context.getPackageManager().getPackageInfo(pkName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
