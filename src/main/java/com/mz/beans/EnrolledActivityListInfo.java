package com.mz.beans;

public class EnrolledActivityListInfo extends BaseListInfo {
	public int useType;
	public float useMoney;
	public String actContent;
	public String createTime;
	public String sellerName;
	/**
	 * This field hides BaseListInfo.signId, so the inherited enroll checks do not see its value.
	 */
	public int signId;
	public String imageUrl;
}
