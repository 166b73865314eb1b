/*
 * Response carrying only a createTime string besides BaseResponse2's fields.
 */
package com.mz.bussiness.net;

import com.mz.lib.bean.BaseResponse2;

public class SubmitQuestionResp extends BaseResponse2 {
    public String createTime;
}
