/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): marks handwritten characters of a paragraph with their strokes.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import com.elnovex.epen.Strokes;

public class WordSpan {
    private final Strokes strokes;

    public WordSpan(Strokes strokes) {
        this.strokes = strokes;
    }

    public Strokes getStrokeData() {
        return strokes;
    }
}
