package com.lp.net.base;

/**
 * BaseError subtype whose getErrorResName returns the fixed name error_timeout.
 */
public class TimeoutError extends BaseError {
    @Override
    public String getErrorResName() {
        return "error_timeout";
    }
}
