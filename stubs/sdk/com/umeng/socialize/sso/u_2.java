// Stand-in for Umeng social's sso handler base (sso.u_2): i() registers it; a(...) takes its onActivityResult.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class u_2 {
    /** The onActivityResult request code SocializeConfig.a(int) finds this handler by. */
    public final int requestCode;

    protected u_2(int requestCode) {
        this.requestCode = requestCode;
    }

    /** Register with the social SDK. */
    public void i() {
        SocializeConfig.register(this);
    }

    /** Sign-in result from the platform's activity; the stand-in starts none, so there is nothing to do. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
