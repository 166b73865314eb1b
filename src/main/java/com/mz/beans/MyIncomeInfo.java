package com.mz.beans;

/**
 * Holds five income and cost totals as floats.
 */
public class MyIncomeInfo {
	
	public float incomeSum;
	public float discountIncome;
	public float reduceIncome;
	public float cashIncome;
	public float totalCost;
}
