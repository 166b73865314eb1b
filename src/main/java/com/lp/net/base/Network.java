/*
 * Runs one request and returns its response entity, or throws a BaseError.
 */
package com.lp.net.base;

import org.apache.http.HttpEntity;

public interface Network {
	
	public HttpEntity performRequest(Request<?> request)throws BaseError;
}
