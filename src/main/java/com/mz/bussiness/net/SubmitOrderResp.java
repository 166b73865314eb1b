/*
 * Order submission response holding the order and trade numbers, total and actual pay as floats,
 * and a TicketInfo discount list.
 */
package com.mz.bussiness.net;

import com.mz.beans.TicketInfo;
import com.mz.lib.bean.BaseResponse2;

import java.util.ArrayList;

public class SubmitOrderResp  extends BaseResponse2 {
    public String orderNo;
    public String payTradeno;
    public float  totalPay;
    public float factPay;
    public ArrayList<TicketInfo> listDiscount;
}
