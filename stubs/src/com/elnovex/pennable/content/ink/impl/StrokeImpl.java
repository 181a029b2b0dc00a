/*
 * Stand-in for the pen SDK's ink content (not available): one ink stroke, made from pen stroke data: its points (shared, so moving them moves the stroke) and bounds.
 */
package com.elnovex.pennable.content.ink.impl;

import android.graphics.RectF;

import com.elnovex.pennable.content.ink.Ink;
import com.elnovex.widget.inkBrowser.gvt.StrokeNode;

public class StrokeImpl extends StrokeNode {
    private float[] points = new float[0];
    private float strokeWidth;

    public StrokeImpl(Ink ink) {
    }

    public void setStrokeData(com.elnovex.epen.Strokes strokes) {
        points = strokes.getPoints();
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public float[] getPoints() {
        return points;
    }

    public RectF getBounds() {
        RectF bounds = new RectF();
        for (int i = 0; i + 1 < points.length; i += 2) {
            if (i == 0) {
                bounds.set(points[0], points[1], points[0], points[1]);
            } else {
                bounds.union(points[i], points[i + 1]);
            }
        }
        return bounds;
    }
}
