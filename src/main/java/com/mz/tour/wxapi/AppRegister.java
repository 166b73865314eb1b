/*
 * On each broadcast it receives, creates a WeChat API handle and registers the app under
 * WxPayHelper.APP_ID; the intent's contents are ignored.
 */
package com.mz.tour.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);

		api.registerApp(WxPayHelper.APP_ID);
	}
}
