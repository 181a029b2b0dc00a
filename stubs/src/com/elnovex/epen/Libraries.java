/*
 * Stand-in for the pen SDK's native library loader (the native stroke library is not available; the
 * generators StrokesGenerator32/64 here are Java stand-ins): records what was asked for.
 */
package com.elnovex.epen;

import android.content.Context;
import android.util.Log;

public final class Libraries {
    private static boolean sStrokesLoaded;
    private static boolean sInstalled;

    private Libraries() {
    }

    public static synchronized void loadStrokes() {
        if (!sStrokesLoaded) {
            sStrokesLoaded = true;
            Log.i("Libraries", "strokes library: Java stand-in, nothing to load");
        }
    }

    public static synchronized void install(Context context) {
        sInstalled = true;
    }
}
