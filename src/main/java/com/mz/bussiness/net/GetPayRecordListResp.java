/*
 * Response carrying a list of PayRecord entries, with no count field.
 */
package com.mz.bussiness.net;

import com.mz.beans.PayRecord;
import com.mz.lib.bean.BaseResponse2;

import java.util.ArrayList;

public class GetPayRecordListResp extends BaseResponse2 {
    public ArrayList<PayRecord> listData;
}
