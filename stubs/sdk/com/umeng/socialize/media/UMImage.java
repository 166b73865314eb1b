// Stand-in for Umeng social's UMImage: a share image from a Bitmap or a drawable resource id.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage implements UMediaObject {
    /** The Bitmap it was made from, or null. */
    public final Bitmap bitmap;
    /** The drawable resource id it was made from, or 0. */
    public final int resId;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.bitmap = null;
        this.resId = resId;
    }
}
