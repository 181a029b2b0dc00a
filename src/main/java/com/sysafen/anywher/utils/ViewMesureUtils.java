/*
 * Converts density-independent sizes to whole pixels for the current screen.
 */
package com.sysafen.anywher.utils;

import android.content.Context;

/**
 * Size conversions for views built in code.
 */
public class ViewMesureUtils {

    /**
     * Converts dp to pixels with the context's display density, rounded to the nearest pixel:
     * 10 dp at density 2 gives 20, 2.5 dp at density 1.5 gives 4.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 and then truncating rounds positive results: 1 dp at density 1.75 is 1.75 +
        // 0.5 = 2.25, which casts to 2.
        return (int) (dpValue * scale + 0.5f);
    }
}
