package com.elnovex.pennable.enote.content;

import android.text.Editable;

/**
 * One paragraph of a note: its content as editable text in which handwritten characters carry their
 * strokes as spans.
 */
public interface Paragraph {

    /**
     * The paragraph's editables; the first one is its content.
     */
    Editable[] getEditable();

    /**
     * The editable whose characters carry the handwriting (stroke) spans.
     */
    Editable getStrokeEditable();

    /**
     * The editable holding the paragraph's text.
     */
    Editable getTextEditable();
}
