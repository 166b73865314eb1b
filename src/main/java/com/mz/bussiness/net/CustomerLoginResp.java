/*
 * Login response body with a token, an auth code, version-update details and the customer profile,
 * added to BaseResponse2's fields.
 */
package com.mz.bussiness.net;

import com.mz.beans.CustomerInfo;
import com.mz.lib.bean.BaseResponse2;

public class CustomerLoginResp extends BaseResponse2 {
    public String latestVersion;
    public String customToken;
    public String authCode;
    public String versionUrl;
    public String versionDesc;
    public CustomerInfo customInfo;
}
