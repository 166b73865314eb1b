// Stand-in for the outside com.kingter string helper.
package com.kingter.common.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
