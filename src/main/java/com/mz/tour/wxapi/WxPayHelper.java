/*
 * Sends a WeChat payment request built from a server prepay response. The constructor creates an
 * API handle with a null app ID and registers APP_ID. pay registers again before each sendReq, so
 * one instance can be built once and then used for any number of payments.
 */
package com.mz.tour.wxapi;

import android.content.Context;

import com.mz.bussiness.net.GetWeixinPrepayResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Random;

public class WxPayHelper {

	/**
	 * Used by AppRegister, WXPayEntryActivity and this class when creating or registering the API
	 * handle.
	 */
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

	final IWXAPI api;

	public WxPayHelper(Context context) {
		api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(WxPayHelper.APP_ID);
	}

	public void pay(GetWeixinPrepayResp prepay) {
		api.registerApp(WxPayHelper.APP_ID);
		api.sendReq(buildPayReq(prepay));
	}

	/**
	 * Copies each prepay field unchanged, wxpackage going into packageValue; sign, nonce and
	 * timestamp are passed through as received, not computed here.
	 */
	private PayReq buildPayReq(GetWeixinPrepayResp prepay) {
		PayReq req = new PayReq();
		req.appId = prepay.appid;
		req.partnerId = prepay.partnerid;
		req.prepayId = prepay.prepayid;
		req.packageValue = prepay.wxpackage;

		req.nonceStr = prepay.noncestr;
		req.timeStamp = prepay.timestamp;
		req.sign = prepay.sign;

		return req;
	}


	private String createNonceStr() {
		Random rd = new Random();
		String nonceStr = String.valueOf(rd.nextInt(10000));
		return Md5Util.toMd5Hex(nonceStr.getBytes());
	}

	private long currentTimestamp() {
		return System.currentTimeMillis() / 1000;
	}

}
