/*
 * Base for a request, holding its URL, body string, HTTP method, retry count and listener. It
 * encodes the body as UTF-8 with a form-encoded content type and leaves parsing of the response
 * entity to subclasses. execute hands the request to the shared RequestExecutor, initializing the
 * executor from the application context on first use. Results reach the listener through
 * deliverSuccessResponse or deliverError.
 */
package com.lp.net.base;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public abstract class Request<T> {
	
	/** HTTP method */
    public interface Method {

        /** HTTP GET. */
        int GET = 0;

        /** HTTP POST. */
        int POST = 1;

        /** HTTP PUT. */
        int PUT = 2;

        /** HTTP DELETE. */
        int DELETE = 3;
    }
    
    public String url;						// 请求url地址
    public String body;						// 请求body内容
    public int method;
    /**
     * Extra attempts after the first, which BasicNetwork spends on timeouts; the default of 1
     * allows two attempts.
     */
    public int retryTimes = 1;
    public final Response.Listener<T> mListener;
    
    public int getMethod() {
        return method;
    }
    
    public String getUrl() {
        return url;
    }
    
    /**
     *  请求body内容的类型
     */
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + "UTF-8";
    }
    
    /**
     * 返回http请求body的字节流用于网络传输
     */
    public byte[] getBody(){
    	byte[] result = null;
    	try {
			// A null body yields null, so HttpClientStack sends no entity.
			if( body!=null )
				result = body.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return result;
    }
    
    /**
     * 请求http数据上传时的header数据
     */
    public Map<String,String> getHeaders(){
    	// A new map is built on each call, so changes to it never carry over to other requests.
    	Map<String,String> headerMap = new HashMap<String,String>();
    	headerMap.put("Accept","application/json, text/plain");
    	return headerMap;
    }
    
    /**
     * 当请求错误后,请求重试的最大次数
     */
    public int getRetryTimes(){
    	return this.retryTimes;
    }
    
    // Simple Request
    public Request(String url,
			String body,
			int method,
            Response.Listener<T> l){
    	this.url = url;
    	// body is the request body for most requests, the save path for FileRequest.
    	this.body = body;
    	this.method = method;
    	mListener = l;
    }
    
	/**
	 * 解析http请求获取的输入流,转换成请求响应数据对象
	 * @return 返回请求响应数据结果
	 */
	public abstract T parseNetworkResponse(HttpEntity responseEntity) throws BaseError;
    
    
	/**
	 * 请求错误调用
	 */
    public void deliverError(BaseError error){
    	// Without a listener, results and errors are dropped.
    	if( mListener!=null )
    		mListener.onErrorResponse(error);
    }
    
    /**
     * 请求成功调用
     */
    public void deliverSuccessResponse(T response){
    	if( mListener!=null )
    		mListener.onSuccessResponse(response);
    }
    
    public void execute(Context context){
    	// The executor is initialized only once, from the application context of whichever context
    	// first executes a request.
    	if( !RequestExecutor.isInited() )
    		RequestExecutor.init( context.getApplicationContext() );
    	RequestExecutor.getInstance().executeRequst(this);
    }
    
    public void cancel(){
    	RequestExecutor.getInstance().cancel(this);
    }
}
