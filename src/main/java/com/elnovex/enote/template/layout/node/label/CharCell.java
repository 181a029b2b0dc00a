/*
 * Pairs one character with the rectangle it is drawn in; the label passed to the constructor is
 * not stored.
 */
package com.elnovex.enote.template.layout.node.label;

import android.graphics.Rect;

/**
 * One character of a label and the cell it is drawn in.
 */
public class CharCell {

    private final char mChar;
    private final Rect mRect;

    public CharCell(LabelNode label, char c, Rect rect) {
        mChar = c;
        mRect = rect;
    }

    public char getChar() {
        return mChar;
    }

    public Rect getRect() {
        return mRect;
    }
}
