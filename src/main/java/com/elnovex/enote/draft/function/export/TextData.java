/*
 * Describes a text run by the characters it covers and its start and end offsets in the paragraph;
 * its length is derived as end minus start, so 4 to 9 gives 5.
 */
package com.elnovex.enote.draft.function.export;

/**
 * A run of typed text in a paragraph, from start to end.
 */
public class TextData extends WordData {

    private final CharSequence mText;
    private final int mStart;
    private final int mEnd;

    public TextData(CharSequence text, int start, int end) {
        mText = text;
        mStart = start;
        mEnd = end;
    }

    public CharSequence getText() {
        return mText;
    }

    @Override
    public int getStart() {
        return mStart;
    }

    @Override
    public int getEnd() {
        return mEnd;
    }

    @Override
    public int getLength() {
        return mEnd - mStart;
    }
}
