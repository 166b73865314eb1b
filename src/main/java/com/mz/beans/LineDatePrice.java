package com.mz.beans;

/**
 * Holds the adult and child prices that apply to one start date.
 */
public class LineDatePrice {
	public String startDate;
	public float martPrice;
	public float childrenPrice;
}
