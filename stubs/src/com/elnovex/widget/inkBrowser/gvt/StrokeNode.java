/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): a node drawing one pen stroke.
 */
package com.elnovex.widget.inkBrowser.gvt;

public class StrokeNode extends GraphicsNode {
}
