package com.mz.beans;

/**
 * Pairs a service item id with the number to buy.
 */
public class LineServiceItemSubmit {
    public int itemId;
    public int buyNum;
}
