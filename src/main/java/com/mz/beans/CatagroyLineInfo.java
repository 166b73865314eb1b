package com.mz.beans;

/**
 * Holds a tag id, a tag name and an image URL as public fields.
 */
public class CatagroyLineInfo {
	public int tagsId;
	public String tagsName;
	public String imageUrl;
}
