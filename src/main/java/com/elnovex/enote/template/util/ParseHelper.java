/*
 * Static parsers that turn comma-separated template attribute strings into colors, floats,
 * rectangles, booleans and float arrays. Malformed numbers give a fallback value (0, null, false
 * or an empty array) instead of an exception.
 */
package com.elnovex.enote.template.util;

import android.graphics.Color;
import android.graphics.Rect;

public class ParseHelper {

    public static int parseColor(String string) {
        String[] sa = string.trim().split(",");
        // Both "r,g,b" and "a,r,g,b" are accepted. Indexing from the end reads r, g and b from the
        // last three fields in either form, so "128,255,0,0" gives half-transparent red. Any other
        // field count gives 0, which is transparent black.
        if (sa.length != 3 && sa.length != 4)
            return 0;

        try {
            int a = 255;
            int b = Integer.parseInt(sa[sa.length - 1].trim());
            int g = Integer.parseInt(sa[sa.length - 2].trim());
            int r = Integer.parseInt(sa[sa.length - 3].trim());
            if (sa.length == 4)
                a = Integer.parseInt(sa[0].trim());

            return Color.argb(a, r, g, b);
        } catch (Exception ex) {
            return 0;
        }
    }

    public static float parseFloat(String string) {
        try {
            return Float.parseFloat(string.trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public static Rect parseRegion(String string) {
        String[] sa = string.trim().split(",");
        // The fields are left, top, right and bottom, not a width and height: "10,20,110,70" gives
        // a 100x50 rect.
        if (sa.length != 4)
            return null;

        Rect rect = new Rect();
        try {
            rect.left = Integer.parseInt(sa[0].trim());
            rect.top = Integer.parseInt(sa[1].trim());
            rect.right = Integer.parseInt(sa[2].trim());
            rect.bottom = Integer.parseInt(sa[3].trim());

            return rect;
        } catch (Exception ex) {
            return null;
        }
    }

    public static boolean parseBool(String string) {
        try {
            // Only "true", in any case, gives true. Every other string gives false.
            return Boolean.parseBoolean(string.trim());
        } catch (Exception ex) {
            return false;
        }
    }

    public static float[] parseFloatArray(String string) {
        String[] sa = string.trim().split(",");

        // One bad element discards the whole array. An empty string splits into one empty field,
        // which fails to parse, so it also gives an empty array.
        float[] ret = new float[sa.length];
        try {
            for (int i = 0; i < ret.length; i++)
                ret[i] = Float.parseFloat(sa[i].trim());
        } catch (Exception ex) {
            return new float[0];
        }

        return ret;
    }
}
