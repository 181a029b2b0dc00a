/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): the editable text of a paragraph, a SpannableStringBuilder; handwritten characters carry a WordSpan.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.text.SpannableStringBuilder;

public class Peditable extends SpannableStringBuilder {

    public Peditable(CharSequence text) {
        super(text);
    }

    public static class Factory {
        public static Peditable newInstance(CharSequence text) {
            return new Peditable(text);
        }
    }

    /** Every span, in the order getSpans gives them. */
    public Object[] getAllSpans() {
        return getSpans(0, length(), Object.class);
    }

    /** The start of each span of getAllSpans(). */
    public int[] getAllSpansStarts() {
        Object[] spans = getAllSpans();
        int[] starts = new int[spans.length];
        for (int i = 0; i < spans.length; i++) {
            starts[i] = getSpanStart(spans[i]);
        }
        return starts;
    }

    /** The end of each span of getAllSpans(). */
    public int[] getAllSpansEnds() {
        Object[] spans = getAllSpans();
        int[] ends = new int[spans.length];
        for (int i = 0; i < spans.length; i++) {
            ends[i] = getSpanEnd(spans[i]);
        }
        return ends;
    }
}
