/*
 * Pre-order quote response holding the start address and trip dates, adult and child counts, the
 * total, discount and actual pay as floats, and TicketInfo discounts.
 */
package com.mz.bussiness.net;

import com.mz.beans.TicketInfo;
import com.mz.lib.bean.BaseResponse2;

import java.util.ArrayList;

public class GetPreOrderResultResp extends BaseResponse2 {
    public String startAddr;
    public String startDate;
    public String returnDate;
    public int adultNumber;
    public int childrenNumber;
    public float totalPay;
    public float discountMoney;
    public float factPay;
    public ArrayList<TicketInfo> listDiscount;
}
