package com.mz.beans;

/**
 * Holds an image id together with its URL.
 */
public class LineImageInfo {
	public int imageId;
	public String imageUrl;
}
