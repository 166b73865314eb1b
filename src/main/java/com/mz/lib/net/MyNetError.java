/*
 * Request error that also keeps the response bean whose status was rejected.
 */
package com.mz.lib.net;

import com.lp.net.base.BaseError;
import com.mz.lib.bean.BaseResponse;

public class MyNetError extends BaseError {
    public BaseResponse response;
}
