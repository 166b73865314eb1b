/*
 * Response wrapping a single MyIncomeInfo object in incomeData.
 */
package com.mz.bussiness.net;

import com.mz.beans.MyIncomeInfo;
import com.mz.lib.bean.BaseResponse2;

public class GetMyIncomeResp extends BaseResponse2 {
    public MyIncomeInfo incomeData;
}
