/*
 * Stand-in for the draft's editor engine (not available): loads a note file into a layout; the note file format belongs to the engine, so loading fails here.
 */
package com.elnovex.enote.draft.utils;

import android.content.Context;

import com.elnovex.enote.draft.content.EnoteLayout;
import com.elnovex.pennable.enote.content.EnoteException;

public class LoadEditorProxy {

    public LoadEditorProxy(EnoteLayout layout) {
    }

    public void load(Context ctx, String filePath, String fileType) throws EnoteException {
        throw new EnoteException("the draft file format is not available: " + filePath);
    }
}
