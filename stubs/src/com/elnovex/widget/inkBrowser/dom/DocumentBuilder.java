/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): makes documents.
 */
package com.elnovex.widget.inkBrowser.dom;

import com.elnovex.dom.Document;

public interface DocumentBuilder {

    Document newDocument();
}
