/*
 * Response carrying one lineNote string on top of BaseResponse2's fields.
 */
package com.mz.bussiness.net;

import com.mz.lib.bean.BaseResponse2;

public class GetOrderNoticeResp extends BaseResponse2 {
    public String lineNote;
}
