/*
 * Stand-in for the UMeng analytics of the note app (the UMeng SDK is not available): the events are written
 * to the log only.
 */
package com.elnovex.enote.umeng;

import android.content.Context;
import android.util.Log;

public class UMengUtil {

    /** Where the password came from (1 encryption, 3 change password) and its length. */
    public static void sendPasswordLength(Context context, int fromPosition, int length) {
        Log.d("UMeng", "password_length from=" + fromPosition + " length=" + length);
    }
}
