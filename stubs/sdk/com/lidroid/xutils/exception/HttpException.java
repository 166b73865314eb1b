// Stand-in for xUtils' HttpException: the error handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int exceptionCode;

    /** code: the HTTP status, or 0 when the failure was not an HTTP reply (I/O error). */
    public HttpException(int code, String msg) {
        super(msg);
        this.exceptionCode = code;
    }

    public HttpException(String msg, Throwable cause) {
        super(msg, cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
