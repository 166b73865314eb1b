/*
 * Sends requests through one Apache HttpClient backed by a thread-safe connection manager, created
 * at construction. Each request becomes a GET, DELETE, POST or PUT carrying the request's headers,
 * body, and WiFi or mobile timeouts before it is executed. reset replaces the client with a fresh
 * one. While isWorking is false or no client exists, performRequest returns null without sending.
 */
package com.lp.net.base;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpClientStack implements HttpStack {
	/**
	 * Volatile so a change to the flag made on one thread, such as during reset, is seen by
	 * threads calling performRequest.
	 */
	public volatile boolean isWorking;
	private HttpClient mClient;
	// 字符串数据上传头
	private final static String HEADER_CONTENT_TYPE = "Content-Type";
	public HttpClientStack() {
		createHttpClient();
	}

	private static void addHeaders(HttpUriRequest httpRequest,Map<String,String> additionalHeaders){
		if( additionalHeaders!=null ){
			for( String key: additionalHeaders.keySet() ){
				httpRequest.setHeader(key, additionalHeaders.get(key));
			}
		}
	}
	
	
	@Override
	public HttpResponse performRequest(Request<?> request,boolean isWifi) throws IOException {
		// The client is read once into a local, so a concurrent reset that clears mClient cannot
		// null it in the middle of this call.
		HttpClient client = mClient;
		if( !isWorking || client==null )	// 连接已经中断了
			return null;
		
		HttpUriRequest httpRequest = createHttpRequest(request);
		addHeaders(httpRequest, request.getHeaders());
		
		// Timeouts are set on this request's own params, so they apply to this call rather than
		// the client defaults; for example, a WiFi request gets 5 s to connect and 15 s to wait
		// for data.
		HttpParams httpParams = httpRequest.getParams();
		int timeoutConnection = HttpStack.CONNECTION_TIMEOUT_3g;
		int timeoutSocket = HttpStack.WAIT_TIMEOUT_3g;
		if(isWifi){
			timeoutConnection = HttpStack.CONNECTION_TIMEOUT_WIFI;
			timeoutSocket = HttpStack.WAIT_TIMEOUT_WIFI;
		}
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);  	        
		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket); 
		
		return client.execute(httpRequest);
	}

	private static HttpUriRequest createHttpRequest(Request<?> request){
		HttpUriRequest httpRequest;
		switch (request.getMethod()) {
			case Request.Method.GET:
				httpRequest = new HttpGet(request.getUrl());
			  break;
			case Request.Method.DELETE:
				httpRequest = new HttpDelete(request.getUrl());
				break;
			case Request.Method.POST:
				httpRequest = new HttpPost(request.getUrl());
				// POST and PUT carry the request's content type and its UTF-8 body, while GET and
				// DELETE send no body.
				httpRequest.addHeader(HEADER_CONTENT_TYPE, request.getBodyContentType());
                setEntityIfNonEmptyBody((HttpPost) httpRequest, request);
				break;
			case Request.Method.PUT:
				httpRequest = new HttpPut(request.getUrl());
				httpRequest.addHeader(HEADER_CONTENT_TYPE, request.getBodyContentType());
				setEntityIfNonEmptyBody((HttpPut) httpRequest, request);
				break;
			default:
				throw new IllegalStateException("Unknown request method.");
		}
		return httpRequest;
	}
	
    private static void setEntityIfNonEmptyBody(HttpEntityEnclosingRequestBase httpRequest,
            Request<?> request) {
        byte[] body = request.getBody();
        // A null body, as when the request's body string is null, leaves the request without an
        // entity.
        if (body != null) {
            ByteArrayEntity entity = new ByteArrayEntity(body);
            httpRequest.setEntity(entity);
        }
    }
    
    
    private synchronized HttpClient createHttpClient(){
        // Only plain http on port 80 is registered, so this client's connection manager knows no
        // other scheme.
        SchemeRegistry registry = new SchemeRegistry(); 
        PlainSocketFactory factory = PlainSocketFactory.getSocketFactory();
        registry.register(new Scheme("http", factory, 80));  
        HttpParams options = new BasicHttpParams();  
        HttpProtocolParams.setVersion(options, HttpVersion.HTTP_1_1);  
        HttpProtocolParams.setContentCharset(options, HTTP.UTF_8);  
        HttpProtocolParams.setUseExpectContinue(options, false); 
  
        // These mobile timeouts are only client defaults; performRequest replaces them for each
        // request.
        HttpConnectionParams.setConnectionTimeout(options, HttpStack.CONNECTION_TIMEOUT_3g);  	        
        HttpConnectionParams.setSoTimeout(options, HttpStack.WAIT_TIMEOUT_3g);  
  
        ClientConnectionManager manager = new ThreadSafeClientConnManager(options, registry);  
        mClient = new DefaultHttpClient(manager, options);
        isWorking = true;
		return mClient;	
    }
    
	private synchronized void shutdownHttpClient(){
		// The flag is cleared before shutdown so callers that check it stop using the client while
		// it is torn down.
		isWorking = false;
		if( mClient!=null ){
			ClientConnectionManager mgr = mClient.getConnectionManager();
			if( mgr!=null ){
				mgr.shutdown();
			}
			mClient = null;	
		}
		
	}
    
	@Override
	public void reset() {
		// reset does nothing while the flag is false, so it cannot revive a stack whose flag was
		// cleared.
		if(isWorking){
			shutdownHttpClient();
			createHttpClient();
		}
	}
	
}
