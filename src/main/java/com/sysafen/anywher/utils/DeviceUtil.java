/*
 * Reads the width from the context's display metrics on each call, so rotation changes the answer.
 */
package com.sysafen.anywher.utils;

import android.content.Context;

/**
 * 设备信息工具
 *
 */
public class DeviceUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
