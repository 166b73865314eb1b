/*
 * Response carrying a single imageUrl string on top of BaseResponse2's fields.
 */
package com.mz.bussiness.net;

import com.mz.lib.bean.BaseResponse2;

public class GetImageVerifyCodeResp extends BaseResponse2 {
    public String imageUrl;
}
