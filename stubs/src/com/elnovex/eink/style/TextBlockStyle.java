/*
 * Stand-in for the pen SDK's eink style attributes (the engine is not available): the style number of
 * a text block.
 */
package com.elnovex.eink.style;

public class TextBlockStyle extends Attribute<Integer> {
    public TextBlockStyle(int value) {
        super(value);
    }
}
