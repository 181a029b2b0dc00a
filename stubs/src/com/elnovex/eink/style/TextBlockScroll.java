/*
 * Stand-in for the pen SDK's eink style attributes (the engine is not available): how far a text
 * block's content is scrolled, a vertical offset where 0 is the resting position and negative values
 * move the content up.
 */
package com.elnovex.eink.style;

public class TextBlockScroll extends Attribute<Float> {
    public TextBlockScroll(float value) {
        super(value);
    }
}
