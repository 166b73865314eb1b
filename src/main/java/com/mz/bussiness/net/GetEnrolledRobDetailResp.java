/*
 * Detail response grouping three beans: the seller as AgencyInfo, the activity as RobInfo and the
 * sign record as RobSignInfo.
 */
package com.mz.bussiness.net;

import com.mz.beans.AgencyInfo;
import com.mz.beans.RobInfo;
import com.mz.beans.RobSignInfo;
import com.mz.lib.bean.BaseResponse2;

public class GetEnrolledRobDetailResp extends BaseResponse2 {
    public AgencyInfo sellerData;
    public RobInfo actDetail;
    public RobSignInfo signDetail;
}
