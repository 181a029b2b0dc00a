/*
 * Checks whether runtime permissions are already held and turns the grant array of a finished
 * permission request into exactly one of two callbacks. Each check asks ContextCompat about every
 * permission it covers and needs all of them granted. The three result handlers share one routine,
 * so read/write, phone and map results are judged the same way: all granted or denied. Nothing is
 * stored between calls, so a screen can check, request and handle results in any order it likes.
 */
package com.sysafen.anywher.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and the handling of request results. The screens ask for the
 * permissions themselves (ActivityCompat.requestPermissions) and keep the callback until
 * onRequestPermissionsResult, where they hand the results here.
 */
public class MPermissionUtils {

    /**
     * True when reading and writing external storage are both already granted, so no request
     * is needed.
     */
    public static boolean checkRWPermissionNotRequest(Context context) {
        // Both permissions must be granted; because && stops at the first false, READ is not
        // queried when WRITE is already missing.
        return isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * True when placing phone calls is already granted, so no request is needed.
     */
    public static boolean checkPhonePermissionNotRequest(Context context) {
        return isGranted(context, Manifest.permission.CALL_PHONE);
    }

    /**
     * Result of the read/write request: onGranted when every permission was granted, otherwise
     * onDenied. A null callback is ignored.
     */
    public static void handleRWPermissionsResult(int[] grantResults, MPermissionsCallBack callBack) {
        handleResult(grantResults, callBack);
    }

    /**
     * Result of the phone request, handled like the read/write one.
     */
    public static void handlePhonePermissionsResult(int[] grantResults, MPermissionsCallBack callBack) {
        handleResult(grantResults, callBack);
    }

    /**
     * Result of the map (location) request, handled like the read/write one.
     */
    public static void handelMapPermissionNotRequest(int[] grantResults, MPermissionsCallBack callBack) {
        handleResult(grantResults, callBack);
    }

    private static boolean isGranted(Context context, String permission) {
        // Any status other than PERMISSION_GRANTED, such as PERMISSION_DENIED, counts as not
        // granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An empty result (the request was interrupted) counts as denied.
     */
    private static void handleResult(int[] grantResults, MPermissionsCallBack callBack) {
        // The return comes before the array is read, so a null callback never throws, even when
        // grantResults is null as well.
        if (callBack == null) {
            return;
        }
        // Starts true only for a non-empty array; null or length 0 skips the loop and ends in
        // onDenied.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                // A single refusal decides the result: {GRANTED, DENIED} gives onDenied, while
                // {GRANTED, GRANTED} gives onGranted.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        // Exactly one of the two callbacks runs per call, never both.
        if (granted) {
            callBack.onGranted();
        } else {
            callBack.onDenied();
        }
    }

    /**
     * What to do once a permission request is answered.
     */
    public interface MPermissionsCallBack {
        void onGranted();

        void onDenied();
    }
}
