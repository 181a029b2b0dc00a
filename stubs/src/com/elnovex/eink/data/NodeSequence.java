/*
 * Stand-in for the pen SDK's eink page nodes (the engine is not available): the character nodes of a
 * text block, in text order.
 */
package com.elnovex.eink.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NodeSequence {
    private final List<GraphicsNode> nodes;

    public NodeSequence(GraphicsNode... nodes) {
        this.nodes = new ArrayList<>(Arrays.asList(nodes));
    }

    public int length() {
        return nodes.size();
    }

    public GraphicsNode get(int index) {
        return nodes.get(index);
    }
}
