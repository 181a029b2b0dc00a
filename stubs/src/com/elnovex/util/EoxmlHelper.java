/*
 * Stand-in for the eoxml library of the pen device (see com.elnovex.util.eoxml.EoxmlFactory): its helpers
 * over the replacement note package format.
 */
package com.elnovex.util;

import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.eoxml.EoxmlWriter;

import java.io.File;
import java.io.IOException;

public class EoxmlHelper {

    /**
     * Whether the note file at path is an encrypted package (false for a file that is not a package).
     */
    public static boolean isEncrypt(String path) {
        EoxmlReader reader = null;
        try {
            reader = EoxmlFactory.getReader(new File(path));
            return reader.isEncrypted();
        } catch (IOException e) {
            return false;
        } finally {
            close(reader);
        }
    }

    /**
     * Copies every part from reader to writer (decrypting and encrypting as they are set up).
     */
    public static void translate(EoxmlReader reader, EoxmlWriter writer) throws IOException {
        for (String name : reader.getPartNames()) {
            writer.writePart(name, reader.readPart(name));
        }
    }

    /**
     * Whether password opens the note file.
     */
    public static boolean validate(File file, String password) {
        EoxmlReader reader = null;
        try {
            reader = EoxmlFactory.getReader(file);
            return reader.checkPassword(password);
        } catch (IOException e) {
            return false;
        } finally {
            close(reader);
        }
    }

    private static void close(EoxmlReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
