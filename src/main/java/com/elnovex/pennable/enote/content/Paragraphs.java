/*
 * Gives the number of a note's paragraphs and access to each one by a zero-based index.
 */
package com.elnovex.pennable.enote.content;

/**
 * The paragraphs of a note, in order.
 */
public interface Paragraphs {

    int count();

    /**
     * The paragraph at index, 0 to count() - 1.
     */
    Paragraph getParagraph(int index);
}
