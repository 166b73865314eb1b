// Stand-in for Umeng social's WeChat handler (weixin.a.a), made with the WeChat app id and secret.
package com.umeng.socialize.weixin.a;

import android.app.Activity;

import com.umeng.socialize.sso.u_2;

public class a extends u_2 {
    private boolean circle;

    public a(Activity activity, String appId, String appSecret) {
        super(0x5a04);
    }

    /** true: this handler is for WeChat moments rather than friends. */
    public void d(boolean toCircle) {
        this.circle = toCircle;
    }

    public boolean isCircle() {
        return circle;
    }
}
