package com.mz.beans;

/**
 * Holds one comment entry: id, nickname, text, time, portrait and image URLs.
 */
public class CommentListItemInfo {
    public int dataId;
    public String nickName;
    public String replyContent;
    public String createTime;
    public String portraitUrl;
    public String imageUrl;
}
