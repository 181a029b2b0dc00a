/*
 * Stand-in for the pen SDK's eink page nodes (the engine is not available): a text block of a draft
 * page: its area, its character nodes and its style attributes (Padding, TextBlockStyle).
 */
package com.elnovex.eink.data.draft;

import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.style.Attribute;

public class TextBlockNode extends GraphicsNode {
    private final NodeSequence nodeSequence;
    private final Attribute<?>[] attributes;

    public TextBlockNode(RectF bounds, NodeSequence nodeSequence, Attribute<?>... attributes) {
        super(bounds);
        this.nodeSequence = nodeSequence;
        this.attributes = attributes;
    }

    public NodeSequence getNodeSequence() {
        return nodeSequence;
    }

    /** The block's attribute of that class, or null. */
    public <T extends Attribute<?>> T getAttribute(Class<T> type) {
        for (Attribute<?> a : attributes) {
            if (type.isInstance(a)) {
                return type.cast(a);
            }
        }
        return null;
    }
}
