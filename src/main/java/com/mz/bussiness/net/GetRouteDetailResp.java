/*
 * Route detail response whose fields come pre-filled. Every string field except lineId starts with
 * fixed text, and listDayTravel starts with three RouteDayInfo entries. Those values stay in place
 * wherever nothing assigns the field, so a freshly built instance is never empty.
 */
package com.mz.bussiness.net;

import com.mz.beans.RouteDayInfo;
import com.mz.beans.RouteImageInfo;
import com.mz.lib.bean.BaseResponse2;

import java.util.ArrayList;

public class GetRouteDetailResp extends BaseResponse2 {
    //线路id
    public int lineId;
    //头图列表
    public ArrayList<RouteImageInfo> listImage;
    //线路名称
    public String lineName = "测试名单";
    //去向
    public String travelTo = "中国";
    //提前预定
    public String superior = "斯洛克多家第三方";
    //费用含：
    public String priceInclude = "斯洛克多家第三方";
    //费用不含：
    public String pricePreclude = "斯洛克多家第三方";
    //友情温馨提示:
    public String tips = "斯洛克多家第三方";
    //每日行程
    public ArrayList<RouteDayInfo> listDayTravel = new ArrayList<RouteDayInfo>();

    // placeholder itinerary entries
    {
        // The instance initializer runs on every construction after the field initializers above
        // it, so listDayTravel already exists here; each entry sets only travelSights.
        RouteDayInfo dayInfo2 = new RouteDayInfo();
        dayInfo2.travelSights = "三季度累计佛is大家佛山的福建省地方";
        listDayTravel.add(dayInfo2);

        RouteDayInfo dayInfo3 = new RouteDayInfo();
        // This entry embeds <br> tags inside the travelSights text.
        dayInfo3.travelSights = "三季度累计佛is大家佛山的福建省地方斯洛克多家第三方斯洛克<br>多家第三方<br>多家第三方";
        listDayTravel.add(dayInfo3);

        RouteDayInfo dayInfo4 = new RouteDayInfo();
        dayInfo4.travelSights = "三季度累计佛is大家佛山的福建省地方";
        listDayTravel.add(dayInfo4);
    }
}
