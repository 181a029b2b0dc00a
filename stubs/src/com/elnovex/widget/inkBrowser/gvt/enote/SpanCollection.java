/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): the paragraph format spans: first-line indent and alignment.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.text.Layout;
import android.text.style.ParagraphStyle;

public final class SpanCollection {

    private SpanCollection() {
    }

    public static class AbsParaIndentSpan implements ParagraphStyle {
        private final boolean indentFirstLine;

        public AbsParaIndentSpan(boolean indentFirstLine) {
            this.indentFirstLine = indentFirstLine;
        }

        public boolean isIndentFirstLine() {
            return indentFirstLine;
        }
    }

    public static class AbsParaAlignSpan implements ParagraphStyle {
        private final Layout.Alignment alignment;

        public AbsParaAlignSpan(Layout.Alignment alignment) {
            this.alignment = alignment;
        }

        public Layout.Alignment getAlignment() {
            return alignment;
        }
    }
}
