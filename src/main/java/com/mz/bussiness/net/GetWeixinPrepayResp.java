/*
 * WeChat Pay prepay parameters: ids, nonce, timestamp, signature and wxpackage strings, plus a
 * callback URL.
 */
package com.mz.bussiness.net;

import com.mz.lib.bean.BaseResponse2;

public class GetWeixinPrepayResp extends BaseResponse2 {
    public String prepayid;
    public String wxpackage;
    public String noncestr;
    public String timestamp;
    public String sign;
    public String partnerid;
    public String appid;
    public String callbackUrl;
}
