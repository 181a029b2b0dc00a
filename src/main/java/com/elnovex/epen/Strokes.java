/*
 * Keeps stroke points in three parallel arrays that grow together, with x and y interleaved at
 * twice the index used for pressure and time. The getters return copies trimmed to the count, so
 * callers never see the spare capacity or change stored points.
 */
package com.elnovex.epen;

import java.util.Arrays;

/**
 * The points of a pen stroke, in the order written: x,y pairs with their pressure and event time.
 */
public class Strokes {

    private float[] mPoints = new float[32];
    private float[] mPressures = new float[16];
    private long[] mTimes = new long[16];
    private int mCount;

    /**
     * Adds a point: x, y, pressure (0 to 1) and time in milliseconds.
     */
    public void add(float x, float y, float p, long t) {
        // Pressures and times fill at one slot per point and the point array at two, so checking
        // one length covers all three; 16 points fit before the first doubling to 32.
        if (mCount == mPressures.length) {
            mPoints = Arrays.copyOf(mPoints, mPoints.length * 2);
            mPressures = Arrays.copyOf(mPressures, mPressures.length * 2);
            mTimes = Arrays.copyOf(mTimes, mTimes.length * 2);
        }
        mPoints[mCount * 2] = x;
        mPoints[mCount * 2 + 1] = y;
        mPressures[mCount] = p;
        mTimes[mCount] = t;
        mCount++;
    }

    public void clear() {
        // The arrays keep their grown size; only the count is reset.
        mCount = 0;
    }

    /** The number of points. */
    public int size() {
        return mCount;
    }

    /** The points as x,y pairs (a copy). */
    public float[] getPoints() {
        return Arrays.copyOf(mPoints, mCount * 2);
    }

    public float[] getPressures() {
        return Arrays.copyOf(mPressures, mCount);
    }

    public long[] getEventTimes() {
        return Arrays.copyOf(mTimes, mCount);
    }
}
