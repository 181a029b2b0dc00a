package com.elnovex.pennable.enote.content;

/**
 * One word put into a note: its text.
 */
public class Word {
    /** The text of the word, typed or recognised from the pen. */
    public String penText;
}
