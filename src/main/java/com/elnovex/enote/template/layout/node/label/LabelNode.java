/*
 * Subclasses turn the text, the region and the inset into cells through toCells, and draw asks for
 * the cells again on every call. setText turns null into empty text, so toCells never sees a null
 * string.
 */
package com.elnovex.enote.template.layout.node.label;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.elnovex.enote.template.PageAttributes;
import com.elnovex.enote.template.layout.node.LayoutNode;

/**
 * A label of a page template: its text is shown one character to a cell of its region (a row or a column of
 * cells, see {@link LabelRow} and {@link LabelCol}); each cell is shrunk on every side by inset, a fraction of
 * its size.
 */
public abstract class LabelNode extends LayoutNode {

    protected String text = "";
    protected Rect region = new Rect();
    protected float inset;

    /**
     * The cells of the label, one for each character of its text.
     */
    public abstract CharCell[] toCells();

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setRegion(Rect region) {
        // The rect is stored by reference, so later changes the caller makes to it also move the
        // label.
        this.region = region;
    }

    public void setInset(float inset) {
        this.inset = inset;
    }

    /**
     * Draws each character in the middle of its cell, as high as the cell allows.
     */
    @Override
    public void draw(Canvas canvas, PageAttributes pageAttributes) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        for (CharCell cell : toCells()) {
            Rect r = cell.getRect();
            // The text size is the cell's shorter side; for example, a 40 by 60 cell gives a size
            // of 40.
            paint.setTextSize(Math.min(r.width(), r.height()));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting half their sum places the
            // middle of the glyph box on the cell's vertical centre.
            canvas.drawText(String.valueOf(cell.getChar()), r.exactCenterX(),
                    r.exactCenterY() - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
