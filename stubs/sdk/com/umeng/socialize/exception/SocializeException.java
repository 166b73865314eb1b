// Stand-in for Umeng social's SocializeException: the error given to UMAuthListener.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
    private static final long serialVersionUID = 1L;

    public SocializeException(String msg) {
        super(msg);
    }
}
