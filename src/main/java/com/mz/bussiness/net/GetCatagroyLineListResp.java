/*
 * Response carrying CatagroyLineInfo entries plus a separate totalCount integer field.
 */
package com.mz.bussiness.net;

import com.mz.beans.CatagroyLineInfo;
import com.mz.lib.bean.BaseResponse2;

import java.util.ArrayList;

public class GetCatagroyLineListResp extends BaseResponse2 {
    public int totalCount;
    public ArrayList<CatagroyLineInfo> listData;
}
