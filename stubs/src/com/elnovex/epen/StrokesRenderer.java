/*
 * Stand-in for the pen SDK's stroke renderer (the ink renderer is not available): a finished stroke with its
 * outline, colour, width and pen tip, whose points go to the recognizer.
 */
package com.elnovex.epen;

import com.elnovex.recognizer.latest.Stroke;

public interface StrokesRenderer {

    void setColor(int color);

    void setWidth(float width);

    void setPentip(int pentip);

    /** The stroke's points for the recognizer. */
    Stroke getData();
}
