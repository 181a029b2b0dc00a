/*
 * Stand-in for the draft's editor engine (not available): saves a layout to a note file; the note file format belongs to the engine, so saving fails here.
 */
package com.elnovex.enote.draft.utils;

import android.content.Context;

import com.elnovex.enote.draft.content.EnoteLayout;
import com.elnovex.pennable.enote.content.EnoteException;

public class SaveEditorProxy {

    public SaveEditorProxy(EnoteLayout layout) {
    }

    public void save(Context ctx, String filePath, String fileType) throws EnoteException {
        throw new EnoteException("the draft file format is not available: " + filePath);
    }
}
