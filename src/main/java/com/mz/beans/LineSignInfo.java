package com.mz.beans;

/**
 * Holds one sign-up order for a line: dates, traveller counts, customer contact, paid amount,
 * payment and order status codes, and timestamps.
 */
public class LineSignInfo{
	public int signId;
	public String orderNo;
	public long lineId;
	public String startDate;
	public String returnDate;
	public int travelNum;
	public String custName;
	public String custMobile;
	public String custAddr;
	public float factPay;
	public int payStatus;
	public int childrenNumber;
	public int adultNumber;
	public int orderStatus;
	public String leaveTime;
	public String createTime;
	public String startAddr;
}
