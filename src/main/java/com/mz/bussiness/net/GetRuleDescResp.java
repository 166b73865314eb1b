/*
 * Response carrying one ruleDesc string on top of BaseResponse2's fields.
 */
package com.mz.bussiness.net;

import com.mz.lib.bean.BaseResponse2;

public class GetRuleDescResp extends BaseResponse2 {
    public String ruleDesc;
}
