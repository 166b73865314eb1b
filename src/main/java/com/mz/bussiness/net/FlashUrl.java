/*
 * Response holding an array of image URL strings, with a toString that joins them.
 */
package com.mz.bussiness.net;

import com.mz.lib.bean.BaseResponse2;

public class FlashUrl extends BaseResponse2 {
    public String imageList[];

    @Override
    public String toString() {
        // Joins the entries with no separator, so {"a","b"} gives "ab"; a null array gives an
        // empty string.
        StringBuffer s = new StringBuffer();
        for (int i = 0; imageList != null && i< imageList.length ; i++) {
            s.append(imageList[i]);
        }
        return s.toString();
    }
}
