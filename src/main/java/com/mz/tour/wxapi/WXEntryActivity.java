/*
 * Empty subclass; all of its behavior comes from WXCallbackActivity.
 */
package com.mz.tour.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
