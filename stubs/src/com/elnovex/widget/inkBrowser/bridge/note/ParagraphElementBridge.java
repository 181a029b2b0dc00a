/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): the bridge of the <paragraph> elements.
 */
package com.elnovex.widget.inkBrowser.bridge.note;

import com.elnovex.widget.inkBrowser.bridge.Bridge;

public class ParagraphElementBridge implements Bridge {

    @Override
    public String getLocalName() {
        return "paragraph";
    }
}
