/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): the bridges in use, by element name, and whether the tree may be changed.
 */
package com.elnovex.widget.inkBrowser.bridge;

import java.util.HashMap;
import java.util.Map;

public class BridgeContext {
    private final Map<String, Bridge> bridges = new HashMap<String, Bridge>();
    private boolean readOnly = true;

    public void setBridgeExtension(BridgeExtension extension) {
        extension.registerTags(this);
    }

    public void putBridge(Bridge bridge) {
        bridges.put(bridge.getLocalName(), bridge);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
}
