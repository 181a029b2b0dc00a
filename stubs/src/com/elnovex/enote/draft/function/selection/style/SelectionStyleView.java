/*
 * Stand-in for the draft's editor engine (not available): the pen style choices for a selection; its styles are the engine's, so it shows none.
 */
package com.elnovex.enote.draft.function.selection.style;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.enote.draft.enote.EnoteSelection;

public class SelectionStyleView extends LinearLayout {

    public SelectionStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the style data; there is none here. */
    public static void prepareData(Context context) {
    }

    public void refreshView(EnoteEditor editor, EnoteSelection selection) {
    }
}
