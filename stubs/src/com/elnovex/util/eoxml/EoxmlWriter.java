/*
 * Stand-in for the eoxml library (see EoxmlFactory): writes the parts of a note package; with method 99 and
 * a password the parts are encrypted.
 */
package com.elnovex.util.eoxml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class EoxmlWriter {
    /** The method of encrypted packages. */
    public static final int METHOD_ENCRYPTED = 99;

    private final ZipOutputStream mOut;
    private int mMethod;
    private String mPassword;
    private EoxmlCrypto mCrypto;
    private boolean mStarted;

    EoxmlWriter(File file, String type) throws IOException {
        mOut = new ZipOutputStream(new FileOutputStream(file));
        mOut.setComment("eoxml " + type);
    }

    public void setMethod(int method) {
        mMethod = method;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    private void start() throws IOException {
        if (mStarted) {
            return;
        }
        mStarted = true;
        if (mMethod == METHOD_ENCRYPTED && mPassword != null && mPassword.length() > 0) {
            mCrypto = EoxmlCrypto.create(mPassword);
            put(EoxmlCrypto.PART, mCrypto.header());
        }
    }

    public void writePart(String name, byte[] data) throws IOException {
        start();
        put(name, mCrypto != null ? mCrypto.encrypt(data) : data);
    }

    private void put(String name, byte[] data) throws IOException {
        mOut.putNextEntry(new ZipEntry(name));
        mOut.write(data);
        mOut.closeEntry();
    }

    public void close() throws IOException {
        start();
        mOut.close();
    }
}
