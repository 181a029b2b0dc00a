/*
 * Stand-in for the pen SDK's eink helpers (the engine is not available): geometry.
 */
package com.elnovex.eink.util;

import android.graphics.Matrix;
import android.graphics.RectF;

public class Helper {

    /** Sets dst to the bounds of src mapped through matrix. */
    public static void mapRect(RectF src, Matrix matrix, RectF dst) {
        matrix.mapRect(dst, src);
    }
}
