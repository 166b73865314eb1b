package com.mz.bussiness.net;

import com.mz.lib.bean.BaseResponse2;

/**
 * Response describing a topic: id, content, creation time, author name and portrait, image URL,
 * and reply and like counts.
 */
public class PublishArticleResp extends BaseResponse2 {
    public int dataId;
    public String topicContent;
    public String createTime;
    public String nickName;
    public String portraitUrl;
    public String imageUrl;
    public int replyCount;
    public int likeCount;
}
