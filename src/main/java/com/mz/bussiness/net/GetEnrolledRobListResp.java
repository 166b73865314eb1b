/*
 * Response carrying RobInfo entries and a totalCount; listData starts as null.
 */
package com.mz.bussiness.net;

import com.mz.beans.RobInfo;
import com.mz.lib.bean.BaseResponse2;

import java.util.ArrayList;

public class GetEnrolledRobListResp extends BaseResponse2 {
    public int totalCount;
    public ArrayList<RobInfo> listData = null;
}
