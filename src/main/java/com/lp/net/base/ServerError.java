package com.lp.net.base;

/**
 * BaseError subtype whose getErrorResName returns the fixed name error_server_exception.
 */
public class ServerError extends BaseError {

    @Override
    public String getErrorResName() {
        return "error_server_exception";
    }
}
