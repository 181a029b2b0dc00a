/*
 * Stand-in for the pen device's font helper (its Founder fonts, FZJL 静蕾 and FZKT 楷体, are device fonts
 * not available here): the platform's default and serif faces.
 */
package com.elnovex.util;

import android.graphics.Typeface;

public class TypefaceUtils {

    public static Typeface getTypefaceFZJL() {
        return Typeface.DEFAULT;
    }

    public static Typeface getTypefaceFZKT() {
        return Typeface.SERIF;
    }
}
