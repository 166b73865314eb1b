/*
 * Community list response with two lists of different item types, one for image entries and one
 * for plain entries, sharing a single totalCount.
 */
package com.mz.bussiness.net;

import com.mz.beans.CommunityListItemInfo;
import com.mz.beans.ImageCommunityListItemInfo;
import com.mz.lib.bean.BaseResponse2;

import java.util.ArrayList;

public class GetCommunityListResp extends BaseResponse2 {
    public int  totalCount;
    public ArrayList<ImageCommunityListItemInfo> imageListData;
    public ArrayList<CommunityListItemInfo> listData;
}
