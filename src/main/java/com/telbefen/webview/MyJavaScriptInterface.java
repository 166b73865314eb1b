/*
 * Lets page script request a share by passing a JSON string. Its title, desc, url and picURL are
 * copied into a GetShareParamsResp and handed to ShareHelper's shareWeixinWithResp. The context
 * must be a BaseActivity because it is cast for both the helper and the call, and the helper is
 * created on first use and then reused.
 */
package com.telbefen.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.mz.bussiness.net.GetShareParamsResp;
import com.mz.lib.app.ShareHelper;
import com.mz.lib.ui.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJavaScriptInterface {
	private Context ctx;
	private ShareHelper share;
 
	public MyJavaScriptInterface(Context ctx) {
		this.ctx = ctx;
	}
	
	/**
	 * The annotation makes this method callable from the WebView's JavaScript.
	 */
	@JavascriptInterface
	public void share(String json) {
		pullJson(json);
	}
	
	private void pullJson(String json){
		 JSONObject jsonObject;  
         try {  
             jsonObject = new JSONObject(json);  
             // getString throws JSONException when a key is missing, so all four keys are
             // required. When one is absent, the trace is printed and nothing is shared.
             String title = jsonObject.getString("title");
             String desc = jsonObject.getString("desc");
             String url = jsonObject.getString("url");
             String picURL = jsonObject.getString("picURL");
             
             if (share == null) {
            	 share = new ShareHelper((BaseActivity) ctx, false);
             }
             GetShareParamsResp shareBean = new GetShareParamsResp();
             shareBean.forwardContent = desc;
             shareBean.forwardTitle = title;
             shareBean.forwardUrl = url;

             shareBean.forwardIcon = picURL;

             share.shareWeixinWithResp((BaseActivity) ctx, shareBean);

         }  catch (JSONException e) {  
             e.printStackTrace();  
         }  
	}
}
