/*
 * Stand-in for the pen SDK's eink renderer (the engine is not available): the laid-out size of a text
 * block's content.
 */
package com.elnovex.eink.renderer;

public class LayoutInfo {
    private final float childsHeight;

    LayoutInfo(float childsHeight) {
        this.childsHeight = childsHeight;
    }

    /** Height of the area the block's character nodes take up together. */
    public float getChildsHeight() {
        return childsHeight;
    }
}
