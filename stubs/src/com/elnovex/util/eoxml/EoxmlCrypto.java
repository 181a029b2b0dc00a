/*
 * Stand-in for the eoxml library (see EoxmlFactory): the encryption of this replacement format. The part
 * "encryption" holds "EOXML-AES1", a 16-byte salt and a 32-byte password check; PBKDF2 (HMAC-SHA1, 1000
 * rounds) of the password and salt gives the AES key and the check. Each encrypted part is a 16-byte IV and
 * the part in AES/CBC/PKCS5Padding.
 */
package com.elnovex.util.eoxml;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

final class EoxmlCrypto {
    static final String PART = "encryption";
    private static final byte[] MAGIC = "EOXML-AES1".getBytes();

    private final byte[] mSalt;
    private final byte[] mKey;
    private final byte[] mCheck;

    private EoxmlCrypto(byte[] salt, String password) throws IOException {
        mSalt = salt;
        try {
            SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] derived = f.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 1000, 512)).getEncoded();
            mKey = Arrays.copyOfRange(derived, 0, 32);
            mCheck = Arrays.copyOfRange(derived, 32, 64);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** New keys, with a new salt, for a package being written. */
    static EoxmlCrypto create(String password) throws IOException {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return new EoxmlCrypto(salt, password);
    }

    /** The keys of a package being read, when the password matches its "encryption" part; else null. */
    static EoxmlCrypto open(byte[] header, String password) throws IOException {
        if (header.length != MAGIC.length + 48 || !Arrays.equals(Arrays.copyOf(header, MAGIC.length), MAGIC)) {
            throw new IOException("unknown encryption");
        }
        byte[] salt = Arrays.copyOfRange(header, MAGIC.length, MAGIC.length + 16);
        EoxmlCrypto crypto = new EoxmlCrypto(salt, password);
        byte[] check = Arrays.copyOfRange(header, MAGIC.length + 16, header.length);
        return Arrays.equals(check, crypto.mCheck) ? crypto : null;
    }

    byte[] header() {
        byte[] header = Arrays.copyOf(MAGIC, MAGIC.length + 48);
        System.arraycopy(mSalt, 0, header, MAGIC.length, 16);
        System.arraycopy(mCheck, 0, header, MAGIC.length + 16, 32);
        return header;
    }

    byte[] encrypt(byte[] data) throws IOException {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(mKey, "AES"), new IvParameterSpec(iv));
            byte[] body = c.doFinal(data);
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    byte[] decrypt(byte[] data) throws IOException {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(mKey, "AES"), new IvParameterSpec(data, 0, 16));
            return c.doFinal(data, 16, data.length - 16);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
