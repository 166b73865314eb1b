/*
 * Callback that takes a GetShareParamsResp together with a SHARE_MEDIA platform.
 */
package com.mz.tour.wxapi;

import com.mz.bussiness.net.GetShareParamsResp;
import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ShareParamsCallback {
	public void onShareParams(GetShareParamsResp resp,
			SHARE_MEDIA platform) ;
}
