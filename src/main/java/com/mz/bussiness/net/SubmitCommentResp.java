package com.mz.bussiness.net;

import com.mz.lib.bean.BaseResponse2;

/**
 * Response describing a reply: id, content, creation time, author name and portrait, and image
 * URL.
 */
public class SubmitCommentResp extends BaseResponse2 {
    public int dataId;
    public String replyContent;
    public String createTime;
    public String nickName;
    public String portraitUrl;
    public String imageUrl;
}
