/*
 * Stand-in for the pen SDK's eink style attributes (the engine is not available): the matrix that maps a node's layout onto the page as drawn.
 */
package com.elnovex.eink.style;

import android.graphics.Matrix;

public class Transform extends Attribute<Matrix> {
    public Transform(Matrix value) {
        super(value);
    }
}
