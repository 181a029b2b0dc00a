/*
 * Offers logging entry points named after android.util.Log levels, but every body is empty, so
 * calls discard their tag and message and write nothing. Callers still evaluate the argument
 * expressions before each call.
 */
package com.sysafen.anywher.utils;

/**
 * 日志工具
 *
 */
public class LogUtil {

    private static final String TAG = "LogUtil";


    public static void v(String tag, String msg)
    {
    }
    
    public static void v(String msg)
    {
    }
    
    public static void d(String tag, String msg)
    {
    }

    public static void d(String msg)
    {
    }
    
    public static void i(String tag, String msg)
    {
    }

    public static void i(String msg)
    {
    }
    
    public static void w(String tag, String msg)
    {
    }

    public static void e(String tag, String msg)
    {
    }

    public static void e(String msg)
    {
    }
    
    public static void dClass(String msg)
    {
    }
    
    public static void wtf(String tag, String msg)
    {
    }
}
