/*
 * Decides once, at class load, whether the device counts as a pad. Only a Build.MODEL containing
 * "EBEN" does, since isEboonPad is always false, and CLIENT_TYPE is set to "pad" or "mobile" to
 * match.
 */
package com.sysafen.anywher.utils;

import android.os.Build;

public class ModuleConfig {
    public final static String MODEL = Build.MODEL;
    public static String CLIENT_TYPE = null;
	public static boolean mIsPadSystem;
	static{
		Boolean isEboonPad = false;
		if (MODEL.indexOf("EBEN") > -1 || isEboonPad) {
			mIsPadSystem = true;
			CLIENT_TYPE = "pad";
		}else {
			mIsPadSystem = false;
			CLIENT_TYPE = "mobile";
		}
	}
	
	public static boolean isPadSystem() {
		return mIsPadSystem;
	}
	
}
