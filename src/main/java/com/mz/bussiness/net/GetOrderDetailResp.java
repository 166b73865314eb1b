/*
 * Order detail response grouping agency, line and order beans; note that signDetail is typed as
 * OrderInfo.
 */
package com.mz.bussiness.net;

import com.mz.beans.AgencyInfo;
import com.mz.beans.LineInfo;
import com.mz.beans.OrderInfo;
import com.mz.lib.bean.BaseResponse2;

public class GetOrderDetailResp extends BaseResponse2 {
    public AgencyInfo agencyData;
    public LineInfo lineData;
    public OrderInfo signDetail;
}
