/*
 * Holds a single public tag constant and no behaviour.
 */
package com.sysafen.anywher.utils;

public class PenUtils {

    public final static String TAG = "PenManager";

}
