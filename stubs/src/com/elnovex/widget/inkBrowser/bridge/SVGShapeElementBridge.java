/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): the bridge of the <path> elements.
 */
package com.elnovex.widget.inkBrowser.bridge;

public class SVGShapeElementBridge implements Bridge {

    @Override
    public String getLocalName() {
        return "path";
    }
}
