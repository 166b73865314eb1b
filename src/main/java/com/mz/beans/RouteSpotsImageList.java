package com.mz.beans;

import java.util.ArrayList;

/**
 * Groups a destination name with its list of route images.
 */
public class RouteSpotsImageList {
	public String travelTo;
	public ArrayList<RouteImageInfo> listImage;
}
