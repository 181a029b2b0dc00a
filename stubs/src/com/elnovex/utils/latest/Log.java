/*
 * Stand-in for the pen SDK's log helper: writes to the Android log.
 */
package com.elnovex.utils.latest;

public final class Log {

    private Log() {
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }
}
