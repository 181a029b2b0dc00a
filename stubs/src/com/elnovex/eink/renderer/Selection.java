/*
 * Stand-in for the pen SDK's eink renderer (the engine is not available): picks the node drawn at a
 * point.
 */
package com.elnovex.eink.renderer;

import android.graphics.PointF;

import com.elnovex.eink.data.GraphicsNode;

import java.util.List;

public class Selection {

    public interface Filter {
        boolean onSelect(GraphicsNode node);
    }

    private final InkRenderer renderer;

    Selection(InkRenderer renderer) {
        this.renderer = renderer;
    }

    /** The topmost rendered node whose drawn area holds point and that filter accepts, or null. */
    public GraphicsNode getNode(PointF point, Filter filter) {
        List<GraphicsNode> nodes = renderer.nodes();
        for (int i = nodes.size() - 1; i >= 0; i--) {
            GraphicsNode node = nodes.get(i);
            if (renderer.measure(node, true).contains(point.x, point.y) && filter.onSelect(node)) {
                return node;
            }
        }
        return null;
    }
}
