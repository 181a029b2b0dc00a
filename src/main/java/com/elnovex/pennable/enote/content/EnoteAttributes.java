/*
 * Reports the width and height that a note's paragraphs are laid out in.
 */
package com.elnovex.pennable.enote.content;

/**
 * Layout attributes of a note: the size its paragraphs are laid out in.
 */
public interface EnoteAttributes {

    int getLayoutWidth();

    int getLayoutHeight();
}
