/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): turns one kind of document element into nodes of the tree.
 */
package com.elnovex.widget.inkBrowser.bridge;

public interface Bridge {

    /** The name of the elements it handles. */
    String getLocalName();
}
