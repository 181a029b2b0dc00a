/*
 * Keeps the vertical scroll offset of a text block on an ink canvas and stores it as a
 * TextBlockScroll attribute on that block's renderer. setTextBlockNode binds a node and looks up
 * its renderer, and most other methods read that renderer and the node's padding, so a node must
 * be bound first. handleFinger finds the text block under a touch, turns each move delta into a
 * clamped offset through getScroll, writes that offset back and redraws the block's transformed
 * bounds. The two anchorLayoutScroll methods check after layout whether scrolling still applies,
 * reset the offset when the content fits, and otherwise copy the current offset into the view
 * attributes under "KEY_TEXTBLOCK_SCROLL".
 */
package com.elnovex.widget.ui;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.renderer.LayoutInfo;
import com.elnovex.eink.renderer.Selection;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.eink.style.Padding;
import com.elnovex.eink.style.TextBlockScroll;
import com.elnovex.eink.style.TextBlockStyle;
import com.elnovex.eink.style.Transform;
import com.elnovex.eink.util.Helper;
import com.elnovex.widget.Attributes;
import com.elnovex.widget.InkView;

public class TextBlockScrollController {
    
    private Attributes attributes;
    private InkView inkView;
    private TextBlockInputUI inputUI;
    
    /**
     * Last touch position. Each ACTION_MOVE measures its delta from this point and then moves the
     * point, so every move applies only the distance since the previous event.
     */
    private PointF touchPoint = new PointF();
    /**
     * Reused as a scratch value: handleFinger stores the raw move delta here, and getScroll then
     * overwrites it with the accumulated, clamped offset.
     */
    private float scrollOffset = 0;
    /**
     * Slack allowed past either edge before getScroll snaps the offset back to that edge.
     */
    private static final float scrollThreshold = 5;

    private GraphicsNodeRenderer graphicsNodeRenderer;
    private TextBlockNode textBlockNode;
    
    /**
     * Receives empty message 102 on ACTION_DOWN and 100 on each ACTION_MOVE, so setHandler must be
     * called before any touch events arrive.
     */
    private Handler handler;
    
    public interface OnTextPatternScrollListener {
        void onTextPatternAction(boolean isFreezed);
    }

    /**
     * Takes the ink view and its attributes from the input UI. No node is bound until
     * setTextBlockNode or anchorLayoutScroll runs.
     */
    public TextBlockScrollController(TextBlockInputUI inputUI) {
        this.inputUI = inputUI;
        InkView inkView = inputUI.getInkView();
        bindInkView(inkView);
    }

    private void bindInkView(InkView inkView) {
        this.inkView = inkView;
        this.attributes = inkView.getAttributes();
    }

    /**
     * Returns a new rect inset by the bound node's padding, or the same size when the node has no
     * padding. For example, bounds (0,0,100,50) with padding (4,6,4,6) give (4,6,96,44).
     */
    public RectF getBoundsByPadding(RectF bounds) {
        Padding padding = textBlockNode.getAttribute(Padding.class);
        RectF rPadding = padding != null ? padding.getValue() : new RectF();
        bounds = new RectF(bounds.left + rPadding.left,
                bounds.top + rPadding.top,
                bounds.right - rPadding.right,
                bounds.bottom - rPadding.bottom);

        return bounds;
    }

    /**
     * Reads the layout rect from the bound renderer. Returns null when that attribute is absent,
     * which canScroll treats as not scrollable.
     */
    protected RectF getLayoutRect() {
        LayoutRectF attribute = graphicsNodeRenderer
                .getAttribute(LayoutRectF.class);
        if (attribute == null) {
            return null;
        }
        return attribute.getValue();
    }

    /**
     * Null when no ink view is bound. Callers that chain on the result assume a view is present.
     */
    private InkRenderer getInkRenderer2() {
        return inkView != null ? inkView.getInkEditor().getInkRenderer() : null;
    }
    
    private LayoutInfo getLayoutInfo2() {
        LayoutInfo layoutInfo = getInkRenderer2().getLayoutInfo(textBlockNode);
        return layoutInfo;
    }

    private Matrix getTransformMatrix() {
        Transform attribute = graphicsNodeRenderer
                .getAttribute(Transform.class);
        if (attribute == null) {
            return null;
        }
        return attribute.getValue();
    }

    /**
     * Maps the layout rect through the renderer's Transform matrix into view coordinates, and this
     * is the area redrawn after a scroll change. With no matrix the layout rect is returned as is,
     * and with no layout rect the result is null.
     */
    private RectF getTransformedBounds() {
        RectF bounds = getLayoutRect();
        Matrix matrix = getTransformMatrix();

        if (bounds == null) {
            return null;
        }

        if (matrix == null) {
            return bounds;
        }

        RectF rect = new RectF();
        Helper.mapRect(bounds, matrix, rect);
        return rect;
    }

    /**
     * Returns true only when isLayout is set and the block's TextBlockStyle value is 2. Every
     * other path returns false. When the content now fits, a nonzero stored offset is reset to 0.
     * The offset is published and the block redrawn only when the sequence is non-empty and the
     * cursor has a char node.
     */
    public boolean anchorLayoutScroll(TextBlockNode textBlockNode,
            boolean isLayout) {
        setTextBlockNode(textBlockNode);
        if (graphicsNodeRenderer == null) {
            return false;
        }
        TextBlockScroll attribute = graphicsNodeRenderer
                .getAttribute(TextBlockScroll.class);
        float curScroll = attribute == null ? 0 : attribute.getValue();

        if (!canScroll()) {
            if (curScroll != 0) {
                resetScroll();
            }
            return false;
        }

        TextBlockStyle tbs = textBlockNode.getAttribute(TextBlockStyle.class);
        if (tbs != null && isLayout) {
            if (tbs.getValue().intValue() == 2) {
                return true;
            }
        }
        NodeSequence charSequence = this.textBlockNode.getNodeSequence();
        if (charSequence == null || charSequence.length() == 0) {
            return false;
        }
        float childsHeight = getLayoutInfo2().getChildsHeight();
        float layoutHeight = getLayoutRect().height();
        RectF padding = getPadding();
        float paddingTop = padding.top;
        float paddingBottom = padding.bottom;

        if (inputUI.getCursor().getCharNode() == null) {
            return false;
        }

        TextBlockScroll attribute2 = graphicsNodeRenderer
                .getAttribute(TextBlockScroll.class);
        // Publishes the stored offset, or 0 when the attribute is missing, so the view attributes
        // match the renderer.
        attributes.putValue("KEY_TEXTBLOCK_SCROLL",
                attribute2 != null ? attribute2.getValue() : 0);
        this.getInkRenderer2().onInvalidate(getTransformedBounds());
        return false;
    }

    /**
     * Falls back to the cursor's text block when no node is bound, then writes offset 0 through a
     * fresh renderer lookup instead of the cached renderer.
     */
    private void resetScroll() {
        if (textBlockNode == null)
            textBlockNode = getCursorTextBlockNode();
        getInkRenderer2().getGraphicsNodeRenderer(textBlockNode).setAttribute(new TextBlockScroll(0));
    }

    /**
     * Adds offset to the stored value and clamps the sum, but does not store it, so callers write
     * the result back. For the top edge with padding top 10: 8 + 6 = 14 is within 10 + 5 and is
     * kept, while 8 + 8 = 16 snaps to 10. The lower edge works the same way.
     */
    public float getScroll(float offset) {

        if (textBlockNode == null)
            textBlockNode = getCursorTextBlockNode();

        if (textBlockNode == null)
            return 0;

        TextBlockScroll attribute = getInkRenderer2().getGraphicsNodeRenderer(
                textBlockNode).getAttribute(TextBlockScroll.class);

        // A block with no scroll attribute is given one set to 0, so later reads find a value.
        if (attribute == null) {
            resetScroll();
            return 0;
        }
        scrollOffset = attribute.getValue();
        scrollOffset = scrollOffset + offset;

        RectF padding = getPadding();

        // clamp so the content is not dragged too far past its top or bottom edge
        if (scrollOffset > padding.top + scrollThreshold) {
            scrollOffset = padding.top;
            return padding.top;
        }

        // The lower bound is -(childsHeight - (layoutHeight - padding.top - padding.bottom)), with
        // the same 5-unit slack as the top edge. For example, layout height 300, padding top 10
        // and bottom 20, and children 500 high give maxScroll = 500 - 270 = 230. An offset of
        // -234 is kept, but -236 snaps to -230.
        float maxScroll = getLayoutRect().height() - (padding.top + padding.bottom);

        float childsHeight = getLayoutInfo2().getChildsHeight();

        maxScroll = childsHeight - maxScroll;

        if (scrollOffset < -(maxScroll + scrollThreshold)) {
            scrollOffset = -maxScroll;
            return scrollOffset;
        }
        return scrollOffset;
    }

    /**
     * Returns the Padding attribute's rect when present, otherwise an all-zero rect, so callers
     * can read top and bottom without a null check.
     */
    private RectF getPadding() {
        RectF padding = new RectF();
        Padding att = textBlockNode.getAttribute(Padding.class);
        if (att != null) {
            padding = att.getValue();
        }
        return padding;
    }

    /**
     * Returns true for every event, so the caller always treats the gesture as consumed.
     */
    public boolean handleFinger(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            handler.sendEmptyMessage(102);
            touchPoint.set(x, y);
            Selection sel = getInkRenderer2().getSelection();
            // The filter accepts only TextBlockNode, which makes the cast below hold. When no
            // block is hit, the previous binding stays in place and later moves scroll that block.
            GraphicsNode node = sel.getNode(touchPoint, selectionFilter);
            if (node != null) {
                setTextBlockNode((TextBlockNode) node);
            }
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            if (textBlockNode == null || graphicsNodeRenderer == null
                    || !canScroll()) {
                break;
            }

            // Delta since the last event, positive when the finger moves down. For example, y 120
            // after 100 gives +20.
            scrollOffset = y - touchPoint.y;
            TextBlockScroll scroll = new TextBlockScroll(getScroll(scrollOffset));
            graphicsNodeRenderer.setAttribute(scroll);
            handler.sendEmptyMessage(100);
            // Moved after the delta is used so that the next ACTION_MOVE stays incremental.
            touchPoint.set(x, y);
            this.getInkRenderer2().onInvalidate(getTransformedBounds()); // object
                                                                       // screen
                                                                       // coordinates
            break;
        }
        case MotionEvent.ACTION_UP: {
            if (textBlockNode == null || graphicsNodeRenderer == null
                    || !canScroll())
                break;
            TextBlockScroll attribute = graphicsNodeRenderer
                    .getAttribute(TextBlockScroll.class);
            float v = attribute == null ? 0 : attribute.getValue();
            // Publishes the final offset when the finger lifts, using 0 when no attribute is set.
            attributes.putValue("KEY_TEXTBLOCK_SCROLL", v);
            break;
        }
        }
        return true;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    // attach this controller to a text block node
    public void setTextBlockNode(TextBlockNode textBlockNode) {
        // The cached renderer may be null for a node with no renderer, and callers check for this
        // before using it.
        this.textBlockNode = textBlockNode;
        InkRenderer inkRenderer = getInkRenderer2();
        graphicsNodeRenderer = inkRenderer
                .getGraphicsNodeRenderer(this.textBlockNode);
    }

    /**
     * A missing layout rect counts as not scrollable. Otherwise, scrolling is allowed only when the
     * children are taller than the layout height minus the top and bottom padding.
     */
    private boolean canScroll() {
        // For example, layout height 300 with padding top 10 and bottom 20 leaves 270: children
        // 270 high cannot scroll, but children 271 high can.
        LayoutInfo layoutInfo = getLayoutInfo2();
        if (layoutInfo == null) {
            return false;
        }
        RectF layoutRect = getLayoutRect();
        if (layoutRect == null) {
            return false;
        }
        return getLayoutInfo2().getChildsHeight() > getLayoutRect().height()
                - getPadding().top - getPadding().bottom;
    }
    
    /**
     * Returns null when there is no ink renderer. The overload of anchorLayoutScroll that takes a
     * cursor compares the cursor's bottom with this rect.
     */
    RectF measureNode(GraphicsNode node) {
        InkRenderer inkRenderer = getInkRenderer2();
        if (inkRenderer != null) {
            return inkRenderer.measure(node, true);
        }
        return null;
    }

    /**
     * Measures through the node's own renderer, with withScroll passed through. Returns null when
     * the node has no renderer.
     */
    private RectF measureRenderedNode(GraphicsNode node, boolean withScroll) {
        InkRenderer inkRenderer = getInkRenderer2();
        GraphicsNodeRenderer gnRender = inkRenderer
                .getGraphicsNodeRenderer(node);
        if (gnRender != null) {
            return gnRender.measure(true, withScroll);
        }
        return null;
    }

    /**
     * Null when the input UI has no cursor.
     */
    private TextBlockNode getCursorTextBlockNode() {
        Cursor cursor = inputUI.getCursor();
        if (cursor == null) {
            return null;
        }
        return cursor.getTextBlockNode();
    }
    
    /**
     * Reads the stored offset of any node, not only the bound one, and gives 0 when none is set.
     * This assumes the node has a renderer.
     */
    float getNodeScroll(TextBlockNode textBlockNode) {
        GraphicsNodeRenderer gnRender = getInkRenderer2()
                .getGraphicsNodeRenderer(textBlockNode);
        TextBlockScroll pe = gnRender.getAttribute(TextBlockScroll.class);
        if (pe != null) {
            return pe.getValue();
        }
        return 0;
    }

    /**
     * Shifts the rect vertically in place and keeps its height. For example, top 10 and bottom 40
     * with offset -5 become 5 and 35.
     */
    private void offsetRect(RectF rr, float offset) {
        rr.top += offset;
        rr.bottom += offset;
    }

    private Selection.Filter selectionFilter = new Selection.Filter() {
        @Override
        public boolean onSelect(GraphicsNode node) {
            return node instanceof TextBlockNode;
        }
    };
    
    /**
     * Follows the same steps as the other overload and adds one: when the cursor's bottom lies
     * below the measured block, the offset moves by one fixed step. A single call applies at most
     * one step.
     */
    public boolean anchorLayoutScroll(TextBlockNode textBlockNode,
            boolean isLayout, Cursor cursor) {
        setTextBlockNode(textBlockNode);
        if (graphicsNodeRenderer == null) {
            return false;
        }
        TextBlockScroll attribute = graphicsNodeRenderer
                .getAttribute(TextBlockScroll.class);
        float curScroll = attribute == null ? 0 : attribute.getValue();

        if (!canScroll()) {
            if (curScroll != 0) {
                resetScroll();
            }
            return false;
        }

        TextBlockStyle tbs = textBlockNode.getAttribute(TextBlockStyle.class);
        if (tbs != null && isLayout) {
            if (tbs.getValue().intValue() == 2) {
                return true;
            }
        }
        NodeSequence charSequence = this.textBlockNode.getNodeSequence();
        if (charSequence == null || charSequence.length() == 0) {
            return false;
        }
        float childsHeight = getLayoutInfo2().getChildsHeight();
        float layoutHeight = getLayoutRect().height();
        RectF padding = getPadding();
        float paddingTop = padding.top;
        float paddingBottom = padding.bottom;

        RectF txtMeasureRect = measureNode(textBlockNode);
        cursor.locateCursor();
        // scroll up when the cursor has moved below the measured block
        if (cursor.getCursorBottom().y > txtMeasureRect.bottom) {
            // The step passes through getScroll, so it is clamped. A stored -50 becomes -147
            // unless that goes past the lower bound plus 5, in which case it snaps to the bound.
            TextBlockScroll scroll = new TextBlockScroll(getScroll(DEFAULT_DELETE_SCROLL));
            graphicsNodeRenderer.setAttribute(scroll);
        }
        
        if (inputUI.getCursor().getCharNode() == null) {
            return false;
        }

        TextBlockScroll attribute2 = graphicsNodeRenderer
                .getAttribute(TextBlockScroll.class);
        attributes.putValue("KEY_TEXTBLOCK_SCROLL",
                attribute2 != null ? attribute2.getValue() : 0);
        this.getInkRenderer2().onInvalidate(getTransformedBounds());
        return false;
    }
    
    /**
     * Fixed step used by the cursor overload of anchorLayoutScroll. A negative value moves the
     * content up.
     */
    private static final float DEFAULT_DELETE_SCROLL = -97.0f;
}
