/*
 * Article list response holding ArticleListItemInfo entries plus a separate totalCount integer.
 */
package com.mz.bussiness.net;

import com.mz.beans.ArticleListItemInfo;
import com.mz.lib.bean.BaseResponse2;

import java.util.ArrayList;

public class GetArticleListResp extends BaseResponse2 {
    public int totalCount;
    public ArrayList<ArticleListItemInfo> listData;
}
