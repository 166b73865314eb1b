package com.mz.beans;

/**
 * Holds one sign-up record for an activity. isUsed is true only when status equals STATUS_USED
 * (2), so STATUS_UNUSE or any other code reads as unused.
 */
public class RobSignInfo {
	public int signId;
	public String signCode;
	public int status;
	public String signName;
	public String identNumber;
	public int actId;
	public String phone;
	public int useType;
	public float useMoney;
	public String address;
	public String createTime;
	
	public final static int STATUS_UNUSE = 1;
	public final static int STATUS_USED = 2;
	
	public boolean isUsed() {
		return status == STATUS_USED;
	}
}
