/*
 * BasicNetwork throws this when an IO failure happens before any response arrives.
 */
package com.lp.net.base;

/**
 * http请求没有任何返回response
 */
public class NoConnectionError extends BaseError{
	@Override
	public String getErrorResName() {
		return "error_net_unavailable";
	}
}
