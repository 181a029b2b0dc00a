/*
 * Stand-in for the draft's editor engine (not available): the handwriting input view; only the listener of its results is used here.
 */
package com.elnovex.enote.draft.input;

import com.elnovex.pennable.content.ink.Strokes;

public final class HandInputView {

    private HandInputView() {
    }

    /** Told the text put in, with the strokes it was written with (null for typed symbols). */
    public interface InputResultListener {
        void inputTextResult(String text, Strokes[] strokesGroup);
    }
}
