/*
 * Response carrying a list of IncomeRecord entries, with no count field.
 */
package com.mz.bussiness.net;

import com.mz.beans.IncomeRecord;
import com.mz.lib.bean.BaseResponse2;

import java.util.ArrayList;

public class GetIncomeDetailResp extends BaseResponse2 {
    public ArrayList<IncomeRecord> listData;
}
