/*
 * Order record built on BaseListInfo with dates, traveller counts, amounts, customer contact,
 * trade number and the applied discount tickets.
 */
package com.mz.beans;

import com.mz.bussiness.net.GetPreOrderResultResp;

import java.util.ArrayList;

public class OrderInfo extends BaseListInfo {
	public String startDate;
	public String returnDate;
	public int adultNumber;
	public int childrenNumber;
	public float factPay;
	public float totalPay;
	public float discountMoney;
	public String orderNo;
	public String custName;
	public String custMobile;
	public String custAddr;
	public String payTradeno;
	public String lineDetailUrl;
	public ArrayList<TicketInfo> listDiscount;
	public String startAddr;

	/**
	 * Copies the schedule, counts, amounts, discount list and start address from a pre-order
	 * result, leaving orderNo, customer fields, payTradeno and lineDetailUrl as they were. pre
	 * must be non-null, and listDiscount ends up sharing pre's list object.
	 */
	public void setInfo(GetPreOrderResultResp pre) {
		startDate = pre.startDate;
		returnDate = pre.returnDate;
		adultNumber = pre.adultNumber;
		childrenNumber = pre.childrenNumber;
		factPay = pre.factPay;
		totalPay = pre.totalPay;
		discountMoney = pre.discountMoney;
		listDiscount = pre.listDiscount;
		startAddr = pre.startAddr;
	}
}
