/*
 * Removes only the last dot and what follows it: "a.tar.gz" gives "a.tar", and input without a dot
 * is returned unchanged.
 */
package com.sysafen.anywher.utils;

/**
 * 操作字符串的类
 *
 */
public class StringUtil {

    /**
     * 去掉.的后缀
     */
    public static String getRidOfSuffix(String s) {
        int dotIndex = s.lastIndexOf(".");
        if (dotIndex < 0) {
            return s;
        }
        return s.substring(0, dotIndex);
    }
}
