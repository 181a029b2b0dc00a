/*
 * Forwards debug messages unchanged to android.util.Log under the given tag.
 */
package com.elnovex.enote.draft.util;

/**
 * The draft's log, written to the Android log.
 */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
