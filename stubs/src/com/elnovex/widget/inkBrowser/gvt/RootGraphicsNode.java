/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): the root of the tree: its SVG node holds the content; changes go to the invalidate handler.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.RectF;

import com.elnovex.widget.inkBrowser.gvt.event.GraphicsNodeInvalidateHandler;

public class RootGraphicsNode extends CompositeGraphicsNode {
    private final CompositeGraphicsNode svgNode = new CompositeGraphicsNode();
    private GraphicsNodeInvalidateHandler handler;

    public RootGraphicsNode() {
        add(svgNode);
    }

    public CompositeGraphicsNode getSVGNode() {
        return svgNode;
    }

    public void setInvalidateHandler(GraphicsNodeInvalidateHandler handler) {
        this.handler = handler;
    }

    /** Asks the handler to repaint everything. */
    @Override
    public void invalidate() {
        if (handler != null) {
            handler.invalidate((RectF) null);
        }
    }
}
