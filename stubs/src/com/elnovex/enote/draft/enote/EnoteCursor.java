/*
 * Stand-in for the draft's editor engine (not available): the editor's cursor: the paragraph and offset it is at.
 */
package com.elnovex.enote.draft.enote;

import android.graphics.Point;

import com.elnovex.pennable.enote.content.Paragraph;

public class EnoteCursor {
    private final EnoteEditor editor;
    private int index;
    private int offset;

    EnoteCursor(EnoteEditor editor) {
        this.editor = editor;
    }

    void set(int index, int offset) {
        this.index = index;
        this.offset = offset;
    }

    public Paragraph getFocusParagraph() {
        return editor.getEnoteLayout().getParagraphs().getParagraph(index);
    }

    public int getFocusParagraphIndex() {
        return index;
    }

    public int getFocusParagraphOffset() {
        return offset;
    }

    /** The bottom of the cursor's line (one line per paragraph here). */
    public Point getCursorBottomPoint() {
        return new Point(0, (int) ((index + 1) * editor.getLineHeight()));
    }
}
