/*
 * Plain holder for a share's title, text, image URL, target URL, source name and platform;
 * getPlatformCode maps WEIXIN to "1", QQ to "2", SINA to "3", and anything else, including null,
 * to "".
 */
package com.mz.tour.wxapi;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareParams {

	public String title;
	public String text;
	public String imageUrl;
	public String targetUrl;
	public String sourceName;
	public SHARE_MEDIA platform;

	public String getPlatformCode() {
		if (platform == SHARE_MEDIA.WEIXIN) {
			return "1";
		} else if (platform == SHARE_MEDIA.QQ) {
			return "2";
		} else if (platform == SHARE_MEDIA.SINA) {
			return "3";
		} else {
			return "";
		}
	}
	

}
