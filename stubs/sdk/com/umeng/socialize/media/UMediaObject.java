// Stand-in for Umeng social's UMediaObject: anything that can be set as share content or share image.
package com.umeng.socialize.media;

public interface UMediaObject {
}
