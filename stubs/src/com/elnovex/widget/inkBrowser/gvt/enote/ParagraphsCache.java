/*
 * Stand-in for the pen SDK's ink browser scene tree (the engine is not available): the cache of laid-out paragraphs, which can be switched off (as during an import).
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

public class ParagraphsCache {
    private static final ParagraphsCache INSTANCE = new ParagraphsCache();
    private volatile boolean enable = true;

    public static ParagraphsCache getInstance() {
        return INSTANCE;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
