// Stand-in for one of Umeng social's QQ-family sso handlers (sso.k), made with the QQ app id and key.
package com.umeng.socialize.sso;

import android.app.Activity;

public class k extends u_2 {
    public k(Activity activity, String appId, String appKey) {
        super(0x5a02);
    }
}
