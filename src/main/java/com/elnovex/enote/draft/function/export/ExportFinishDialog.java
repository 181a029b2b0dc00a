/*
 * Builds, at construction, an alert naming the full path of the exported file, so show() can be
 * called later without rebuilding it; the confirm button only closes it.
 */
package com.elnovex.enote.draft.function.export;

import com.elnovex.enote.draft.R;
import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.enote.draft.widget.AlertDialog;

/**
 * Tells where an export was written.
 */
public class ExportFinishDialog {

    private final android.app.AlertDialog mDialog;

    public ExportFinishDialog(EnoteEditor editor, ExportFileInfo exportFileInfo) {
        mDialog = new AlertDialog.Builder(editor.getContext())
                .setTitle(R.string.export_finish_dialog_title)
                .setMessage(editor.getContext().getString(R.string.export_finish_dialog_msg,
                        exportFileInfo.getFullPath()))
                .setPositiveButton(R.string.confirm, null)
                .create();
    }

    public void show() {
        mDialog.show();
    }
}
