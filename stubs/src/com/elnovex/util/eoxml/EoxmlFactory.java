/*
 * Stand-in for the eoxml library of the pen device (its note file format is not available): a small working
 * replacement that reads what its own writer wrote. A note file here is a zip package of named parts; an
 * encrypted one (writer method 99 with a password) holds a part "encryption" (salt and password check) and
 * every other part AES-encrypted with a key derived from the password (PBKDF2).
 */
package com.elnovex.util.eoxml;

import java.io.File;
import java.io.IOException;

public class EoxmlFactory {

    public static EoxmlReader getReader(File file) throws IOException {
        return new EoxmlReader(file);
    }

    /**
     * A writer of a package of the given type (enote, edraft, edraw, eclip).
     */
    public static EoxmlWriter getWriter(File file, String type) throws IOException {
        return new EoxmlWriter(file, type);
    }
}
