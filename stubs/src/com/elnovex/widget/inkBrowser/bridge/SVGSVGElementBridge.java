/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): the bridge of the <svg> elements.
 */
package com.elnovex.widget.inkBrowser.bridge;

public class SVGSVGElementBridge implements Bridge {

    @Override
    public String getLocalName() {
        return "svg";
    }
}
