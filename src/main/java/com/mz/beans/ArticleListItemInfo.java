/*
 * Public-field holder for one article list entry: author names, content, time, image URLs, like
 * and reply counts, and a liked marker.
 */
package com.mz.beans;

public class ArticleListItemInfo {
    public int dataId;
    public String nickName;
    public String custName;
    public String topicContent;
    public String createTime;
    public String portraitUrl;
    public int likeCount;
    public int replyCount;
    public String imageUrl;
    public boolean hasLike;

    /**
     * Copies every field from info except hasLike, which keeps its current value; info must be
     * non-null.
     */
    public void init(ArticleListItemInfo info) {
        nickName = info.nickName;
        custName = info.custName;
        topicContent = info.topicContent;
        createTime = info.createTime;
        portraitUrl = info.portraitUrl;
        likeCount = info.likeCount;
        replyCount = info.replyCount;
        imageUrl = info.imageUrl;
        dataId = info.dataId;
    }

    public void setHasLike(boolean hasLike) {
        this.hasLike = hasLike;
    }
}
