/*
 * Forwards to ViewMesureUtils.dip2px unchanged, so both return the same pixels for a dp value.
 */
package com.sysafen.anywher.utils;

import android.content.Context;

/**
 * The pop-up windows' name for the dp conversion; ViewMesureUtils does the work.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        return ViewMesureUtils.dip2px(context, dpValue);
    }
}
