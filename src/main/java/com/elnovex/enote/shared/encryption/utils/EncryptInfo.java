/*
 * Supplies one shared FileFilter that accepts only regular files whose names end in .note in any
 * letter case.
 */
package com.elnovex.enote.shared.encryption.utils;

import java.io.File;
import java.io.FileFilter;

/**
 * How the pages of a note book are found: the files of its folder named *.note (any case).
 */
public class EncryptInfo {

    public static final FileFilter notePageFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.isFile() && file.getName().toLowerCase().endsWith(".note");
        }
    };
}
