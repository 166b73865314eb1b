package com.mz.lib.bean;

/**
 * The status every backend answer carries; ResultCode.SUCCESS means the call worked.
 */
public class BaseResponse {
    public int statusCode;

    public int getStatusCode() {
        return statusCode;
    }
}
