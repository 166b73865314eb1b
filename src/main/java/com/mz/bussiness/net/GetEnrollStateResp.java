/*
 * Response with integer sign and collect status codes.
 */
package com.mz.bussiness.net;

import com.mz.lib.bean.BaseResponse2;

public class GetEnrollStateResp extends BaseResponse2 {
    public int signStatus;
    public int collectStatus;//  0:未收藏  1:已收藏

    /**
     * True only when collectStatus is 1; the default 0 and any other value give false.
     */
    public boolean isCollect() {
        return collectStatus == 1;
    }
}
