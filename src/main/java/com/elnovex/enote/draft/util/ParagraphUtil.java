/*
 * Answers formatting questions about a Paragraph by looking at the spans on its first Editable.
 */
package com.elnovex.enote.draft.util;

import android.text.Editable;

import com.elnovex.pennable.enote.content.Paragraph;
import com.elnovex.widget.inkBrowser.gvt.enote.SpanCollection;

/**
 * Paragraph formatting read from the paragraph spans.
 */
public class ParagraphUtil {

    /**
     * Whether the paragraph's first line is indented: the last indent span at its first character says so.
     */
    public static boolean isIndent(Paragraph paragraph) {
        if (paragraph == null) {
            return false;
        }
        Editable[] editables = paragraph.getEditable();
        if (editables == null || editables.length == 0) {
            return false;
        }
        // For an empty editable the range 0..0 is used, so spans at position 0 are still found;
        // otherwise the range covers the first character.
        int end = editables[0].length() > 0 ? 1 : 0;
        SpanCollection.AbsParaIndentSpan[] spans = editables[0].getSpans(0, end,
                SpanCollection.AbsParaIndentSpan.class);
        return spans.length > 0 && spans[spans.length - 1].isIndentFirstLine();
    }
}
