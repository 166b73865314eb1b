package com.mz.beans;

/**
 * Holds one service item's id, name and price.
 */
public class LineServiceItemInfo {
	public int dataId;
	public String itemName;
	public float itemPrice;
}
