// Stand-in for Umeng social's entity passed to SnsPostListener's completion (bean.h); carries nothing.
package com.umeng.socialize.bean;

public class h {
}
