/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): a node of the tree; it asks the root to repaint when it changes.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;

public abstract class GraphicsNode {
    CompositeGraphicsNode parent;

    public CompositeGraphicsNode getParent() {
        return parent;
    }

    /** Draws the node; the base draws nothing. */
    public void paint(Canvas canvas) {
    }

    /** Marks the node as needing a repaint. */
    public void invalidate() {
        GraphicsNode node = this;
        while (node.parent != null) {
            node = node.parent;
        }
        if (node instanceof RootGraphicsNode && node != this) {
            node.invalidate();
        }
    }
}
