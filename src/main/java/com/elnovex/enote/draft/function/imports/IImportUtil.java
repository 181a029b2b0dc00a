/*
 * Defines the reading cycle of an import: open once, call getNextText until it returns null, then
 * close, with progress comparable to the maximum at any time.
 */
package com.elnovex.enote.draft.function.imports;

/**
 * Reads a file to import into a draft, one paragraph at a time.
 */
public interface IImportUtil {

    /**
     * Opens the file; false when it cannot be read.
     */
    boolean open();

    /**
     * The next paragraph's text, or null at the end of the file.
     */
    String getNextText();

    void close();

    /**
     * The value of getProgress() at the end of the file.
     */
    int getMaxProgress();

    /**
     * How far the reading has come, between 0 and getMaxProgress().
     */
    int getProgress();
}
