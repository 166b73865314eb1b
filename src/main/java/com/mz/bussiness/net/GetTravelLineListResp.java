/*
 * Travel list response with LineInfo and RobInfo lists, their own counts lineCount and actCount,
 * and coverUrl and duobaoUrl strings.
 */
package com.mz.bussiness.net;

import com.mz.beans.LineInfo;
import com.mz.beans.RobInfo;
import com.mz.lib.bean.BaseResponse2;

import java.util.ArrayList;

public class GetTravelLineListResp extends BaseResponse2 {
    public ArrayList<LineInfo> listLine;
    public ArrayList<RobInfo> listAct;
    public int actCount;
    public int lineCount;
    public String coverUrl;
    public String duobaoUrl;
}
