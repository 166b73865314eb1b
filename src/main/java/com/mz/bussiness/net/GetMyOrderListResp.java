/*
 * Response carrying OrderListInfo entries plus a separate totalCount integer field.
 */
package com.mz.bussiness.net;

import com.mz.beans.OrderListInfo;
import com.mz.lib.bean.BaseResponse2;

import java.util.ArrayList;

public class GetMyOrderListResp extends BaseResponse2 {
    public int totalCount;
    public ArrayList<OrderListInfo> listData;
}
