/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): makes the documents of handwritten notes.
 */
package com.elnovex.widget.inkBrowser.hand;

import com.elnovex.dom.Document;
import com.elnovex.widget.inkBrowser.dom.DocumentBuilder;

public class HandDocumentBuilder implements DocumentBuilder {

    @Override
    public Document newDocument() {
        return new Document();
    }
}
