/*
 * BasicNetwork throws this when a failed response's entity length is not above zero.
 */
package com.lp.net.base;

/**
 * http返回BODY数据为空
 */
public class NetworkError extends BaseError{
	@Override
	public String getErrorResName() {
		return "error_network_exception";
	}
}
