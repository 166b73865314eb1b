package com.mz.beans;

/**
 * Holds one day of a route: id, day number, and the sights text.
 */
public class RouteDayInfo {
	public int dataId;
	public int dayNum;
	public String travelSights;
}
