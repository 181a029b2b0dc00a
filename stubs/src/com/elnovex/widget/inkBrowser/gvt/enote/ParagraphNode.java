/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): a paragraph of the note: one editable holding its text and its handwriting spans.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.text.Editable;

import com.elnovex.pennable.enote.content.Paragraph;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

public class ParagraphNode extends GraphicsNode implements Paragraph {
    private Peditable editable = Peditable.Factory.newInstance("");

    public void setEditable(Peditable editable) {
        this.editable = editable;
        invalidate();
    }

    @Override
    public Editable[] getEditable() {
        return new Editable[] { editable };
    }

    @Override
    public Editable getStrokeEditable() {
        return editable;
    }

    @Override
    public Editable getTextEditable() {
        return editable;
    }
}
