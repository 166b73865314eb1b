package com.mz.beans;

/**
 * Short order record for lists: dates, counts, order number, amount, start address.
 */
public class OrderListInfo extends BaseListInfo {
	public String startDate;
	public String returnDate;
	public int adultNumber;
	public int childrenNumber;
	public String orderNo;
	public float factPay;
	public String startAddr;
}
