/*
 * Stand-in for the pen SDK's eink editor of an InkView (the engine is not available): holds the
 * renderer of the view's eink page nodes.
 */
package com.elnovex.eink;

import android.view.View;

import com.elnovex.eink.renderer.InkRenderer;

public class InkEditor {
    private final InkRenderer inkRenderer;

    public InkEditor(View view) {
        inkRenderer = new InkRenderer(view);
    }

    public InkRenderer getInkRenderer() {
        return inkRenderer;
    }
}
