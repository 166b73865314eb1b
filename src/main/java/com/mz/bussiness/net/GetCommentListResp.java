/*
 * Comment list response holding the topic as an ArticleListItemInfo, its replies as
 * CommentListItemInfo entries, and a totalCount.
 */
package com.mz.bussiness.net;

import com.mz.beans.ArticleListItemInfo;
import com.mz.beans.CommentListItemInfo;
import com.mz.lib.bean.BaseResponse2;

import java.util.ArrayList;

public class GetCommentListResp extends BaseResponse2 {
    public int totalCount;
    public ArticleListItemInfo topicDetail;
    public ArrayList<CommentListItemInfo> replyList;
}
