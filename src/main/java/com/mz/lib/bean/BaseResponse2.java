package com.mz.lib.bean;

/**
 * A backend answer with the message shown when the call fails.
 */
public class BaseResponse2 extends BaseResponse {
    public String message;

    public BaseResponse2() {
    }

    public String getMessage() {
        return message;
    }
}
