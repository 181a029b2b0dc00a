/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): the layout size of the paragraphs (0 x 0 until the engine lays them out).
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import com.elnovex.pennable.enote.content.EnoteAttributes;

public class ParagraphsAttributes implements EnoteAttributes {
    private int layoutWidth;
    private int layoutHeight;

    @Override
    public int getLayoutWidth() {
        return layoutWidth;
    }

    @Override
    public int getLayoutHeight() {
        return layoutHeight;
    }
}
