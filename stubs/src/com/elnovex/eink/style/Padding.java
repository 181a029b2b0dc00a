/*
 * Stand-in for the pen SDK's eink style attributes (the engine is not available): a text block's inner margins (left, top, right, bottom).
 */
package com.elnovex.eink.style;

import android.graphics.RectF;

public class Padding extends Attribute<RectF> {
    public Padding(RectF value) {
        super(value);
    }
}
