/*
 * Stand-in for the UMeng analytics of the draft app (the UMeng SDK is not available): the events are written
 * to the log only.
 */
package com.elnovex.enote.draft.util;

import android.content.Context;
import android.util.Log;

public class UMengAgent {

    public static void onEvent(Context context, String event) {
        Log.d("UMeng", event);
    }

    public static void onEvent(Context context, String event, String value) {
        Log.d("UMeng", event + " " + value);
    }

    public static void sendImportTxtWordCount(Context context, int count) {
        Log.d("UMeng", "draft_import_txt_word_count " + count);
    }

    public static void sendImportWordWordCount(Context context, int count) {
        Log.d("UMeng", "draft_import_word_word_count " + count);
    }
}
