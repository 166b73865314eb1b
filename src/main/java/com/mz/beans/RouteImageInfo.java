package com.mz.beans;

/**
 * LineImageInfo that adds a title and a description for the image.
 */
public class RouteImageInfo extends LineImageInfo {
	public String imageTitle;
	public String imageDesc;
}
