package com.mz.beans;

/**
 * Holds one payment entry with type, amount, names and creation time.
 */
public class PayRecord {
	public int payId;
	public int useType;
	public float useMoney;
	public String actName;
	public String createTime;
	public String typeDesc;
}
