/*
 * Names the export formats and pairs each with its file extension, which ExportFileInfo appends to
 * the export's name.
 */
package com.elnovex.enote.draft.function.export;

/**
 * The media a draft is exported to.
 */
public class Media {

    /**
     * File format of an export: plain text (.txt) or Word (.docx).
     */
    public enum ExportFormat {
        /**
         * The extensions carry their dot, so callers append them directly.
         */
        Text(".txt"), Word(".docx");

        private final String mExtension;

        ExportFormat(String extension) {
            mExtension = extension;
        }

        /** The file name extension, with its dot. */
        public String getExtension() {
            return mExtension;
        }
    }
}
