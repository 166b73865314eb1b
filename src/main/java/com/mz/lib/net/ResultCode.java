/*
 * Status codes carried in a response bean's status field. BeanRequest accepts only SUCCESS, and
 * ErrorHandler handles ERROR_RELOGIN on its own.
 */
package com.mz.lib.net;

public class ResultCode {
    
    public static final int SUCCESS = 1000;
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_SERVER = 10000;
    
    public static final int ERROR_SESSION = 1002;
    public static final int ERROR_PARAM = 3001;
    public static final int ERROR_SIGN = 3002;
    public static final int ERROR_LIMIT = 3003;
    public static final int ERROR_RELOGIN = 5000;
    
}
