// Stand-in for Umeng social's no-argument sso handler (sso.i) that ShareHelper sets on the config.
package com.umeng.socialize.sso;

public class i extends u_2 {
    public i() {
        super(0x5a01);
    }
}
