/*
 * Stand-in for the pen SDK's eink renderer (the engine is not available): keeps a GraphicsNodeRenderer
 * (the render state) for each node it is asked about, in that order, measures nodes and lays out a text
 * block's content; it paints nothing itself: onInvalidate asks its view to repaint.
 */
package com.elnovex.eink.renderer;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.draft.TextBlockNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InkRenderer {
    private final View view;
    private final Map<GraphicsNode, GraphicsNodeRenderer> renderers = new LinkedHashMap<>();
    private final Selection selection = new Selection(this);

    public InkRenderer(View view) {
        this.view = view;
    }

    /** The node's render state, made the first time the node is asked for. */
    public GraphicsNodeRenderer getGraphicsNodeRenderer(GraphicsNode node) {
        GraphicsNodeRenderer renderer = renderers.get(node);
        if (renderer == null) {
            renderer = new GraphicsNodeRenderer(node);
            renderers.put(node, renderer);
        }
        return renderer;
    }

    List<GraphicsNode> nodes() {
        return new ArrayList<>(renderers.keySet());
    }

    public Selection getSelection() {
        return selection;
    }

    /** The height of the area the block's character nodes cover together (0 for none). */
    public LayoutInfo getLayoutInfo(TextBlockNode node) {
        NodeSequence sequence = node.getNodeSequence();
        if (sequence == null || sequence.length() == 0) {
            return new LayoutInfo(0);
        }
        RectF union = sequence.get(0).getBounds();
        for (int i = 1; i < sequence.length(); i++) {
            union.union(sequence.get(i).getBounds());
        }
        return new LayoutInfo(union.height());
    }

    /** The node's layout rect, mapped through its Transform when transformed. */
    public RectF measure(GraphicsNode node, boolean transformed) {
        return getGraphicsNodeRenderer(node).measure(transformed, false);
    }

    /** Has the view repaint dirty (all of it for null). */
    public void onInvalidate(RectF dirty) {
        if (dirty == null) {
            view.postInvalidate();
            return;
        }
        Rect r = new Rect();
        dirty.roundOut(r);
        view.postInvalidate(r.left, r.top, r.right, r.bottom);
    }
}
