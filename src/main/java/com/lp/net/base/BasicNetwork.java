/*
 * Runs a request through an HTTP stack with retries and turns each failure into a typed error,
 * returning only a 2xx response's entity. The connection type is read once from the connectivity
 * service and cached, so the stack can choose WiFi or mobile timeouts. It is cleared when a
 * request gets no response at all, so the next request reads it afresh.
 */
package com.lp.net.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;

public class BasicNetwork implements Network{
	
	
	protected final HttpStack mHttpStack;
	private final Context applicationContex;
	// 记录当前网络类型
	private int netType = -1;
	public BasicNetwork( Context applicationContex ) {
		mHttpStack = new HurlStack();
		
		this.applicationContex = applicationContex;
	}

	
	@Override
	public HttpEntity performRequest(Request<?> request) throws BaseError {
	
		resetNetTypeIfNeed();	// 重置当前网络类型
		
		
		HttpResponse httpResponse = null;
		HttpEntity responseEntity = null;
		//  失败重试
		for( int i=request.getRetryTimes(); i>=0; i-- ){
			// With the default retry count of 1 the loop runs for i = 1 and i = 0, so a request
			// gets at most two attempts; only timeouts lead to another attempt.
			try{
				httpResponse = mHttpStack.performRequest(request,isWifi());
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				if( statusCode< 200 || statusCode > 299 ){
					throw new IOException();
				}
				// 请求成功返回
				responseEntity = httpResponse.getEntity();
				return responseEntity;
			}catch( SocketTimeoutException socketTimeoutException ){
				// The timeout and malformed-URL catches must stay above the IOException catch,
				// because all of these are IOException subclasses. On the last attempt a timeout
				// becomes TimeoutError; otherwise the stack is reset and the loop tries again.
				if(i<=0) throw new TimeoutError();
				// 请求超时重试
				mHttpStack.reset();
			}catch(ConnectTimeoutException connectionTimeoutException){
				if(i<=0) throw new TimeoutError();
				// 请求超时重试
				mHttpStack.reset();
			}catch(MalformedURLException malformedURLException){
				throw new BaseError();
			}catch(IOException e ){
				if(httpResponse==null){
					netType = -1;	// 是否是由于网络问题引起那个的异常
					throw new NoConnectionError();
				}
				HttpEntity entity = httpResponse.getEntity();
				if( entity.getContentLength() >0 ){
					throw new ServerError();
				}
				throw new NetworkError();
			}
		}
		
		// Reached only when the retry count is negative and the loop never runs, so the result is
		// null.
		return responseEntity;
	}
	

	/**
	 * response头信息封装到map中
	 */
	private static Map<String,String> convertHeaders(Header[] headers){
		Map<String,String> result = new HashMap<String, String>();
		for( int i=0; i< headers.length; i++ ){
			result.put(headers[i].getName(), headers[i].getValue());
		}
		return result;
	}
	
	
	private void resetNetTypeIfNeed(){
		if( netType != -1 )
			return;
		if( applicationContex==null )
			return;
		try {
			ConnectivityManager manager = (ConnectivityManager)applicationContex.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
			if( activeNetwork!=null )
				netType = activeNetwork.getType();
		} catch (SecurityException e) {
		}
	}
	
	/**
	 * 判断是否当前是WIFI链接
	 */
	private boolean isWifi(){
		return netType == ConnectivityManager.TYPE_WIFI;
	}
}
