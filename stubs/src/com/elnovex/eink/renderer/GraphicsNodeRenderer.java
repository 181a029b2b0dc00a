/*
 * Stand-in for the pen SDK's eink renderer (the engine is not available): the render state of one
 * node, as attributes looked up by class (LayoutRectF, starting as the node's area; Transform;
 * TextBlockScroll ...).
 */
package com.elnovex.eink.renderer;

import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.style.Attribute;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.eink.style.TextBlockScroll;
import com.elnovex.eink.style.Transform;

import java.util.HashMap;
import java.util.Map;

public class GraphicsNodeRenderer {
    private final Map<Class<?>, Attribute<?>> attributes = new HashMap<>();

    GraphicsNodeRenderer(GraphicsNode node) {
        setAttribute(new LayoutRectF(node.getBounds()));
    }

    /** The renderer's attribute of that class, or null. */
    public <T extends Attribute<?>> T getAttribute(Class<T> type) {
        return type.cast(attributes.get(type));
    }

    /** Sets the attribute, replacing the one of its class. */
    public void setAttribute(Attribute<?> attribute) {
        attributes.put(attribute.getClass(), attribute);
    }

    /**
     * The node's layout rect, moved by its TextBlockScroll when withScroll, mapped through its
     * Transform when transformed.
     */
    public RectF measure(boolean transformed, boolean withScroll) {
        RectF rect = new RectF(getAttribute(LayoutRectF.class).getValue());
        TextBlockScroll scroll = getAttribute(TextBlockScroll.class);
        if (withScroll && scroll != null) {
            rect.offset(0, scroll.getValue());
        }
        Transform transform = getAttribute(Transform.class);
        if (transformed && transform != null) {
            transform.getValue().mapRect(rect);
        }
        return rect;
    }
}
