/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): told which node or area needs a repaint (null: all).
 */
package com.elnovex.widget.inkBrowser.gvt.event;

import android.graphics.RectF;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

public interface GraphicsNodeInvalidateHandler {

    void invalidate(GraphicsNode node);

    void invalidate(RectF region);
}
