/*
 * Contract for sending one request and getting the raw response. Timeouts are in milliseconds,
 * with shorter WiFi limits than mobile.
 */
package com.lp.net.base;

import java.io.IOException;

import org.apache.http.HttpResponse;

public interface HttpStack {
	
	public static final int CONNECTION_TIMEOUT_3g = 10000;
	public static final int WAIT_TIMEOUT_3g = 30000;
	public static final int CONNECTION_TIMEOUT_WIFI = 5000;
	public static final int WAIT_TIMEOUT_WIFI = 15000;
	
	public HttpResponse performRequest(Request<?> request,boolean isWifi)throws IOException;
	
	/**
	 * 失败重连使用
	 */
	public void reset();
	
	
}
