/*
 * Prepay parameters with a callback URL; its fields are package-private, so only classes in this
 * package read them directly.
 */
package com.mz.bussiness.net;

import com.mz.lib.bean.BaseResponse2;

public class GetZfbPrepayResp extends BaseResponse2 {
    String partnerId;
    String publicKey;
    String seller;
    String privateKeyIOS;
    String privateKey;
    String callbackUrl;
}
