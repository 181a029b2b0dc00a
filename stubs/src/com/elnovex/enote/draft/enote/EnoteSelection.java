/*
 * Stand-in for the draft's editor engine (not available): a selected range, start to end position (one line per paragraph, fixed-width characters for its points).
 */
package com.elnovex.enote.draft.enote;

import android.graphics.Point;
import android.text.Editable;

import com.elnovex.enote.draft.util.EnoteSelectionUtil;

public class EnoteSelection implements Cloneable {
    private static final int CHAR_WIDTH = 30;
    private final EnoteEditor editor;
    private final EnotePosition start;
    private final EnotePosition end;

    public EnoteSelection(EnoteEditor editor, EnotePosition start, EnotePosition end) {
        this.editor = editor;
        this.start = start;
        this.end = end;
    }

    public EnotePosition getStartPosition() {
        return start;
    }

    public EnotePosition getEndPosition() {
        return end;
    }

    public Editable[] getSelectContent() {
        return EnoteSelectionUtil.getEditableArr(editor, start, end);
    }

    public Point getStartTopPoint() {
        return new Point(start.getOffset() * CHAR_WIDTH, (int) (start.getIndex() * editor.getLineHeight()));
    }

    public Point getStartPoint() {
        return new Point(start.getOffset() * CHAR_WIDTH, (int) ((start.getIndex() + 1) * editor.getLineHeight()));
    }

    public Point getEndPoint() {
        return new Point(end.getOffset() * CHAR_WIDTH, (int) ((end.getIndex() + 1) * editor.getLineHeight()));
    }

    public int getEndFlagHeight() {
        return (int) (editor.getLineHeight() / 2);
    }

    @Override
    public EnoteSelection clone() {
        return new EnoteSelection(editor, start, end);
    }
}
