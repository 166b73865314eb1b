// Stand-in for one of Umeng social's QQ-family sso handlers (sso.b), made with the QQ app id and key.
package com.umeng.socialize.sso;

import android.app.Activity;

public class b extends u_2 {
    public b(Activity activity, String appId, String appKey) {
        super(0x5a03);
    }
}
