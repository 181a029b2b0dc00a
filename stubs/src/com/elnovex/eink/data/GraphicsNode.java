/*
 * Stand-in for the pen SDK's eink page nodes (the engine is not available): a node of a page (a
 * character of a text block, say) with the area it is laid out in, in document coordinates.
 */
package com.elnovex.eink.data;

import android.graphics.RectF;

public class GraphicsNode {
    private final RectF bounds;

    public GraphicsNode(RectF bounds) {
        this.bounds = new RectF(bounds);
    }

    /** A copy of the node's laid-out area. */
    public RectF getBounds() {
        return new RectF(bounds);
    }
}
