/*
 * Holds a note book's last edited page number as the text it was given; it cannot change after
 * construction.
 */
package com.elnovex.enote.shared.encryption.utils;

/**
 * What is kept about a note book: the page last edited (1-based, as text).
 */
public class BookInfo {

    private final String mLastEditorPageNumber;

    public BookInfo(String lastEditorPageNumber) {
        mLastEditorPageNumber = lastEditorPageNumber;
    }

    public String getLastEditorPageNumber() {
        return mLastEditorPageNumber;
    }
}
