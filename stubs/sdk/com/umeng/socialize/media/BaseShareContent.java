// Stand-in for Umeng social's per-platform share content base: d(text), a(title), b(targetUrl), a(image).
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent implements UMediaObject {
    private String title;
    private String text;
    private String targetUrl;
    private UMediaObject image;

    /** The platform this content is for (null for one the app never posts to). */
    public abstract SHARE_MEDIA getPlatform();

    public void d(String text) {
        this.text = text;
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void a(UMediaObject image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public UMediaObject getImage() {
        return image;
    }
}
