/*
 * Stand-in for the pen device SDK's com.elnovex.widget.ExportData (the vendor SDK is not available):
 * one graphics node of an InkView as exported by InkView.exportData, in document coordinates.
 */
package com.elnovex.widget;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class ExportData {

    public static final int TYPE_STROKE = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_TEXT = 2;

    /** One of the TYPE_* constants. */
    public final int type;
    /** Area the node covers. */
    public final RectF bounds;
    /** Stroke colour and width (strokes only). */
    public final int color;
    public final float width;
    /** Stroke points as x0, y0, x1, y1, ... (strokes only, else null). */
    public final float[] points;
    /** The image (images only, else null). */
    public final Bitmap bitmap;
    /** The text (text blocks only, else null). */
    public final String text;

    ExportData(int type, RectF bounds, int color, float width, float[] points, Bitmap bitmap, String text) {
        this.type = type;
        this.bounds = bounds;
        this.color = color;
        this.width = width;
        this.points = points;
        this.bitmap = bitmap;
        this.text = text;
    }
}
