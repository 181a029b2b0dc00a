/*
 * Stand-in for the draft's editor engine (not available): the layout of a note's paragraphs (EnoteLayoutImpl).
 */
package com.elnovex.enote.draft.content;

import android.content.Context;
import android.graphics.Canvas;

import com.elnovex.pennable.enote.content.EnoteException;
import com.elnovex.pennable.enote.content.Paragraphs;

public interface EnoteLayout {

    void draw(Canvas canvas);

    void setScrollOffset(int scrollOffset);

    Paragraphs getParagraphs();

    void setMode(int mode);

    int getMode();

    float getHeight();

    void openFile(Context ctx, String filePath) throws EnoteException;

    void openFile(Context ctx, String filePath, String fileType) throws EnoteException;

    void saveFile(Context ctx, String filePath) throws EnoteException;

    void saveFile(Context ctx, String filePath, String fileType) throws EnoteException;

    void dispose();
}
