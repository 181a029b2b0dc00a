/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): a node holding child nodes, painted in order.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class CompositeGraphicsNode extends GraphicsNode {
    private final List<GraphicsNode> children = new ArrayList<GraphicsNode>();

    public List<GraphicsNode> getChildren() {
        return children;
    }

    public void add(GraphicsNode node) {
        add(children.size(), node);
    }

    public void add(int index, GraphicsNode node) {
        node.parent = this;
        children.add(index, node);
        invalidate();
    }

    public GraphicsNode remove(int index) {
        GraphicsNode node = children.remove(index);
        node.parent = null;
        invalidate();
        return node;
    }

    @Override
    public void paint(Canvas canvas) {
        for (GraphicsNode child : children) {
            child.paint(canvas);
        }
    }
}
