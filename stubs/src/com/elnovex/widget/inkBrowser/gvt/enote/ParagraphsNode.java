/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): the paragraphs of the note in order (its ParagraphNode children), painted one text line each.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.elnovex.pennable.enote.content.Paragraph;
import com.elnovex.pennable.enote.content.Paragraphs;
import com.elnovex.widget.inkBrowser.gvt.CompositeGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

public class ParagraphsNode extends CompositeGraphicsNode implements Paragraphs {
    private static final float LINE_HEIGHT = 48.5f;

    private ParagraphsAttributes attributes = new ParagraphsAttributes();
    private int scrollOffset;
    private int mode;
    private boolean modified;
    private float height;

    @Override
    public int count() {
        return getChildren().size();
    }

    @Override
    public Paragraph getParagraph(int index) {
        return (ParagraphNode) getChildren().get(index);
    }

    @Override
    public void add(int index, GraphicsNode node) {
        super.add(index, node);
        modified = true;
    }

    @Override
    public GraphicsNode remove(int index) {
        modified = true;
        return super.remove(index);
    }

    public void setParagraphsAttributes(ParagraphsAttributes attributes) {
        this.attributes = attributes;
    }

    /** Lays the paragraphs out again: one line each. */
    public void relayout() {
        height = count() * LINE_HEIGHT;
    }

    public float getHeight() {
        return height;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        invalidate();
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    @Override
    public void paint(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(LINE_HEIGHT / 1.5f);
        float y = LINE_HEIGHT;
        for (int i = 0; i < count(); i++, y += LINE_HEIGHT) {
            canvas.drawText(getParagraph(i).getEditable()[0].toString(), 0, y, paint);
        }
    }
}
