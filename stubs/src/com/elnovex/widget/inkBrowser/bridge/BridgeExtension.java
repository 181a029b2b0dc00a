/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): registers a set of bridges with a context.
 */
package com.elnovex.widget.inkBrowser.bridge;

public interface BridgeExtension {

    void registerTags(BridgeContext ctx);
}
