/*
 * Gives the Word export two static file steps with no shared state: creatDest makes sure a folder
 * exists, and copyRawFile writes a packaged raw resource into it, so the folder must exist before
 * the copy.
 */
package com.elnovex.enote.docx;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the Word export: make a folder, copy a raw resource out to a file.
 */
public class FileOption {

    /**
     * Makes the folder path and its parents; true when it exists afterwards.
     */
    public static boolean creatDest(String path) {
        File dir = new File(path);
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists; a plain file at the path makes both false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Copies the raw resource rawId to the file name in folder dir, replacing what was there.
     */
    public static void copyRawFile(String dir, String name, Context context, int rawId) throws IOException {
        InputStream in = context.getResources().openRawResource(rawId);
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name));
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }
}
