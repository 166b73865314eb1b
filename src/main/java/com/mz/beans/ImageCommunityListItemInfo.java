package com.mz.beans;

/**
 * CommunityListItemInfo that adds a single image URL.
 */
public class ImageCommunityListItemInfo extends CommunityListItemInfo {
    public String imageUrl;
}
