/*
 * Stand-in for the pen SDK's text block input UI (the engine is not available): the InkView being
 * typed on and the cursor in its text block.
 */
package com.elnovex.widget.ui;

import com.elnovex.widget.InkView;

public class TextBlockInputUI {
    private final InkView inkView;
    private final Cursor cursor;

    public TextBlockInputUI(InkView inkView, Cursor cursor) {
        this.inkView = inkView;
        this.cursor = cursor;
    }

    public InkView getInkView() {
        return inkView;
    }

    public Cursor getCursor() {
        return cursor;
    }
}
