package com.lp.net.base;

/**
 * The base of all request errors. Subclasses override getErrorResName to name a string resource.
 */
public class BaseError extends Exception{

	public String message;
	public int code;
	
	/**
	 * 获取错误信息描述
	 */
	public String getErrorResName(){
		// Returns a resource name, not a numeric id.
		return  "error_unknown";
	}
	
	
}
