/*
 * Declares the one drawing call that every template node implements, given a canvas and the page
 * attributes.
 */
package com.elnovex.enote.template.layout.node;

import android.graphics.Canvas;

import com.elnovex.enote.template.PageAttributes;

/**
 * A part of a page template that draws itself on the page.
 */
public abstract class LayoutNode {

    public abstract void draw(Canvas canvas, PageAttributes pageAttributes);
}
