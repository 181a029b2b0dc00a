/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): builds the tree of a document; a document of this stand-in has no content, so both give an empty root.
 */
package com.elnovex.widget.inkBrowser.bridge;

import com.elnovex.dom.Document;
import com.elnovex.widget.inkBrowser.gvt.RootGraphicsNode;

public class GVTBuilder {

    public RootGraphicsNode build(BridgeContext ctx, Document document) {
        return new RootGraphicsNode();
    }

    /** An empty tree of the given size. */
    public RootGraphicsNode buildBlank(BridgeContext ctx, Document document, float width, float height) {
        return new RootGraphicsNode();
    }
}
