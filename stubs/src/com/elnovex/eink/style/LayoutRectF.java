/*
 * Stand-in for the pen SDK's eink style attributes (the engine is not available): the area a node is laid out in, in document coordinates.
 */
package com.elnovex.eink.style;

import android.graphics.RectF;

public class LayoutRectF extends Attribute<RectF> {
    public LayoutRectF(RectF value) {
        super(value);
    }
}
