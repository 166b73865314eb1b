package com.mz.beans;

/**
 * Holds one board entry with title, description, topic count and click count.
 */
public class CommunityListItemInfo {
    public int dataId;
    public String boardTitle;
    public String boardDesc;
    public int topicCount;
    public int clickCount;
}
