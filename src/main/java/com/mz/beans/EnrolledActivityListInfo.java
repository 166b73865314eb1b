package com.mz.beans;

/**
 * BaseListInfo with a use type, money amount, content, time and seller name.
 */
public class EnrolledActivityListInfo extends BaseListInfo {
	public int useType;
	public float useMoney;
	public String actContent;
	public String createTime;
	public String sellerName;
}
