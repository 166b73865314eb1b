package com.mz.beans;

/**
 * Holds one income entry: source type and text, income type, detail id, amount, time.
 */
public class IncomeRecord {
	public int sourceType;
	public String sourceDesc;
	public int incomeType;
	public String detailId;
	public float income;
	public String createTime;
}
