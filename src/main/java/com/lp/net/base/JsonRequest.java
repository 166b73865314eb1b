/*
 * Reads the response body as a string and maps it from JSON onto the class held in responseType.
 * Read failures and mapping failures are both reported as ServerError.
 */
package com.lp.net.base;

import com.kingter.common.utils.JsonUtils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

public class JsonRequest<T> extends Request<T>{

	public Class<T> responseType;
	
	/**
	 * This constructor leaves responseType null.
	 */
	@Deprecated
	public JsonRequest(String url, String body,
			int method, Response.Listener<T> l) {
		super(url, body, method, l);
	}
	
	public JsonRequest(String url, String body,
			int method,Class<T> responseType , Response.Listener<T> l) {
		super(url, body, method, l);
		this.responseType = responseType;
	}

	@Override
	public T parseNetworkResponse(HttpEntity responseEntity)throws BaseError {
		String resultString = null;
		try {
			// EntityUtils decodes with the entity's charset, or UTF-8 when none is declared.
			resultString = EntityUtils.toString(responseEntity, "UTF-8");
		} catch (ParseException e) {
			throw new ServerError();
		} catch (IOException e) {
			throw new ServerError();
		}
		try{
			// Any exception thrown by the JSON mapping becomes ServerError.
			return JsonUtils.json2bean(resultString, responseType);
		}catch(Exception e){
			throw new ServerError();
		}
	}

}
