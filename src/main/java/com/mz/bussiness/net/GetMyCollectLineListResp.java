/*
 * Response carrying a list of LineInfo entries, with no count field.
 */
package com.mz.bussiness.net;

import com.mz.beans.LineInfo;
import com.mz.lib.bean.BaseResponse2;

import java.util.ArrayList;

public class GetMyCollectLineListResp extends BaseResponse2 {
    public ArrayList<LineInfo> listData;
}
