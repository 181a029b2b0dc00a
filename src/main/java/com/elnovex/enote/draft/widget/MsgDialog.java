/*
 * Provides a builder that starts every message dialog with a confirm button; its null listener
 * means a press only dismisses the dialog.
 */
package com.elnovex.enote.draft.widget;

import android.content.Context;

import com.elnovex.enote.draft.R;

/**
 * A message for the user with a title and one confirm button that closes it.
 */
public final class MsgDialog {

    private MsgDialog() {
    }

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
            setPositiveButton(R.string.confirm, null);
        }
    }
}
