/*
 * Stand-in for the draft's editor engine (not available): a place in the note: paragraph index and offset, and whether it is on handwriting.
 */
package com.elnovex.enote.draft.enote;

public class EnotePosition {
    public boolean isFocusStroke;
    private final int index;
    private final int offset;

    public EnotePosition(int index, int offset) {
        this.index = index;
        this.offset = offset;
    }

    public int getIndex() {
        return index;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EnotePosition && ((EnotePosition) o).index == index
                && ((EnotePosition) o).offset == offset && ((EnotePosition) o).isFocusStroke == isFocusStroke;
    }

    @Override
    public int hashCode() {
        return index * 31 + offset;
    }
}
