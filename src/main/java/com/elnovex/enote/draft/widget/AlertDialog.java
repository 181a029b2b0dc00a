/*
 * Gives the draft its own AlertDialog.Builder type; the builder adds nothing to the platform
 * builder, and the outer class cannot be created.
 */
package com.elnovex.enote.draft.widget;

import android.content.Context;

/**
 * The draft's alert dialog: a title, a message, an icon and up to two buttons, built with {@link Builder}.
 */
public final class AlertDialog {

    private AlertDialog() {
    }

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
