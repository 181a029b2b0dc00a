/*
 * Stand-in for the pen device's handwriting recognizer (its engine and service are not available here): a stroke kept as an array of x,y points.
 */
package com.elnovex.recognizer.latest.helper;

import com.elnovex.recognizer.latest.Stroke;

public class FloatArrayStroke implements Stroke {
    private final float[] mPoints;

    public FloatArrayStroke(float[] points) {
        mPoints = points;
    }

    @Override
    public float[] getPoints() {
        return mPoints;
    }
}
