/*
 * Response carrying a list of LineDatePrice entries, with no count field.
 */
package com.mz.bussiness.net;

import com.mz.beans.LineDatePrice;
import com.mz.lib.bean.BaseResponse2;

import java.util.ArrayList;

public class GetLineDatePriceResp extends BaseResponse2 {
    public ArrayList<LineDatePrice> listData;
}
