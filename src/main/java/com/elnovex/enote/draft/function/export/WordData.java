/*
 * Gives runs a common position interface and a natural order by start offset, so a list of runs
 * can be sorted into paragraph order.
 */
package com.elnovex.enote.draft.function.export;

/**
 * A run of a paragraph, from start to end: handwriting (StrokeData) or text (TextData). Runs sort by their
 * start, which is their order in the paragraph.
 */
public abstract class WordData implements Comparable<WordData> {

    public abstract int getStart();

    public abstract int getEnd();

    public abstract int getLength();

    @Override
    public int compareTo(WordData other) {
        // Runs with equal starts compare as equal.
        return getStart() < other.getStart() ? -1 : (getStart() == other.getStart() ? 0 : 1);
    }
}
