package com.mz.beans;

/**
 * BaseListInfo carrying four income totals. init copies them from a MyIncomeInfo and leaves them
 * unchanged when given null; totalCost has no counterpart here.
 */
public class MyIncomeListInfo extends BaseListInfo {
	
	public float cashIncome;
	public float incomeSum;
	public float discountIncome;
	public float reduceIncome;
	
	public void init(MyIncomeInfo info) {
		if (info != null) {
			incomeSum = info.incomeSum;
			discountIncome = info.discountIncome;
			reduceIncome = info.reduceIncome;
			cashIncome = info.cashIncome;
		}
	}
}
