/*
 * Stand-in for the pen device's handwriting recognizer (its engine and service are not available here): a stroke handed to the recognizer: its points.
 */
package com.elnovex.recognizer.latest;

public interface Stroke {

    /** The points as x,y pairs. */
    float[] getPoints();
}
