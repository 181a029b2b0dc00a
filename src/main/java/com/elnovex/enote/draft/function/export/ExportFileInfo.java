/*
 * Holds the fixed settings of one export and derives its file names from them: the extension comes
 * from the ExportFormat, and the full path joins the folder with that name.
 */
package com.elnovex.enote.draft.function.export;

import java.io.File;

/**
 * Where and how a draft is exported: the folder, the file name without extension, the format and, for Word,
 * the export type (1 text, 2 strokes as pictures, 3 strokes and text, 4 pages as PNG pictures).
 */
public class ExportFileInfo {

    private final String mParentPath;
    private final String mName;
    private final Media.ExportFormat mExportFormat;
    private final int mExportType;

    public ExportFileInfo(String parentPath, String name, Media.ExportFormat exportFormat, int exportType) {
        mParentPath = parentPath;
        mName = name;
        mExportFormat = exportFormat;
        // The export type is stored as given; nothing here checks it against the format.
        mExportType = exportType;
    }

    public String getParentPath() {
        return mParentPath;
    }

    /** The file name without extension (PNG pages add their number to it). */
    public String getName() {
        return mName;
    }

    /** The file name with the format's extension, e.g. "note.docx". */
    public String getFullName() {
        return mName + mExportFormat.getExtension();
    }

    /** The path of the exported file: the folder and the full name. */
    public String getFullPath() {
        // File joins the parts with a separator, so "exports" and "note.docx" give
        // "exports/note.docx" whether or not the folder ends in a slash.
        return new File(mParentPath, getFullName()).getPath();
    }

    public Media.ExportFormat getExportFormat() {
        return mExportFormat;
    }

    public int getExportType() {
        return mExportType;
    }
}
