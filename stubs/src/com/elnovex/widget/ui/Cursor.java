/*
 * Stand-in for the pen SDK's text block cursor (the engine is not available): an offset in a text
 * block's character nodes; it stands after the character before it (at the block's top left when
 * there is none) and is located on the page as drawn, with the block's scroll and transform.
 */
package com.elnovex.widget.ui;

import android.graphics.PointF;
import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.style.TextBlockScroll;
import com.elnovex.eink.style.Transform;

public class Cursor {
    private final InkRenderer renderer;
    private final TextBlockNode textBlockNode;
    private final int offset;
    private final PointF cursorBottom = new PointF();

    public Cursor(InkRenderer renderer, TextBlockNode textBlockNode, int offset) {
        this.renderer = renderer;
        this.textBlockNode = textBlockNode;
        this.offset = offset;
        locateCursor();
    }

    public TextBlockNode getTextBlockNode() {
        return textBlockNode;
    }

    /** The character node before the cursor, or null at the start. */
    public GraphicsNode getCharNode() {
        NodeSequence sequence = textBlockNode.getNodeSequence();
        return sequence != null && offset > 0 ? sequence.get(offset - 1) : null;
    }

    /** Works out where the cursor's bottom is drawn now. */
    public void locateCursor() {
        GraphicsNode charNode = getCharNode();
        RectF at = charNode != null ? charNode.getBounds() : textBlockNode.getBounds();
        float[] p = {charNode != null ? at.right : at.left, charNode != null ? at.bottom : at.top};
        GraphicsNodeRenderer gnRenderer = renderer.getGraphicsNodeRenderer(textBlockNode);
        TextBlockScroll scroll = gnRenderer.getAttribute(TextBlockScroll.class);
        if (scroll != null) {
            p[1] += scroll.getValue();
        }
        Transform transform = gnRenderer.getAttribute(Transform.class);
        if (transform != null) {
            transform.getValue().mapPoints(p);
        }
        cursorBottom.set(p[0], p[1]);
    }

    /** The cursor's bottom as of the last locateCursor. */
    public PointF getCursorBottom() {
        return cursorBottom;
    }
}
