/*
 * Shows a string resource as a short toast in one call; like any Toast, it needs a thread with a
 * Looper.
 */
package com.elnovex.enote.draft.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short notices of the draft.
 */
public class EnoteToast {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
