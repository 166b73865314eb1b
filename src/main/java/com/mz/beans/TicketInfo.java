package com.mz.beans;

/**
 * Holds a coupon type with its total money and the amount used.
 */
public class TicketInfo {
	public int couponType;
	public float totalMoney;
	public float useMoney;
}
