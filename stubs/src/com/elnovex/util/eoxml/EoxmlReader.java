/*
 * Stand-in for the eoxml library (see EoxmlFactory): reads the parts of a note package; the parts of an
 * encrypted one only after setPassword with its password.
 */
package com.elnovex.util.eoxml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class EoxmlReader {
    private final ZipFile mZip;
    private String mPassword;
    private EoxmlCrypto mCrypto;

    EoxmlReader(File file) throws IOException {
        mZip = new ZipFile(file);
    }

    public void setPassword(String password) {
        mPassword = password;
        mCrypto = null;
    }

    public boolean isEncrypted() {
        return mZip.getEntry(EoxmlCrypto.PART) != null;
    }

    /**
     * Whether password opens this package (any password opens one that is not encrypted).
     */
    public boolean checkPassword(String password) throws IOException {
        if (!isEncrypted()) {
            return true;
        }
        return password != null && EoxmlCrypto.open(read(EoxmlCrypto.PART), password) != null;
    }

    /** The names of the note's parts, in package order. */
    public List<String> getPartNames() {
        List<String> names = new ArrayList<String>();
        for (Enumeration<? extends ZipEntry> e = mZip.entries(); e.hasMoreElements();) {
            String name = e.nextElement().getName();
            if (!EoxmlCrypto.PART.equals(name)) {
                names.add(name);
            }
        }
        return names;
    }

    /**
     * The content of a part; IOException when the package is encrypted and the password is missing or wrong.
     */
    public byte[] readPart(String name) throws IOException {
        byte[] data = read(name);
        if (!isEncrypted()) {
            return data;
        }
        if (mCrypto == null) {
            mCrypto = mPassword == null ? null : EoxmlCrypto.open(read(EoxmlCrypto.PART), mPassword);
            if (mCrypto == null) {
                throw new IOException("wrong password");
            }
        }
        return mCrypto.decrypt(data);
    }

    private byte[] read(String name) throws IOException {
        ZipEntry entry = mZip.getEntry(name);
        if (entry == null) {
            throw new IOException("no part " + name);
        }
        InputStream in = mZip.getInputStream(entry);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public void close() throws IOException {
        mZip.close();
    }
}
