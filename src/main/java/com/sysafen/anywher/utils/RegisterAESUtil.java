/*
 * Encrypts a string with AES in CBC mode and returns the ciphertext as Base64. The cipher is
 * created with NoPadding, so this code zero-fills the input to a whole block itself. The
 * one-argument overload reads the static KEY and IV on each call. Any failure, such as a key or IV
 * of the wrong length, is printed and returned as null.
 */
package com.sysafen.anywher.utils;

import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RegisterAESUtil {

    public static String IV = "REPLACE_WITH_IV_";
    public static String KEY = "REPLACE_WITH_KEY";

    public static String encrypt(String message, String key, String iv) {

        try {
            final Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();

            byte[] dataBytes = message.getBytes();
            int plaintextLength = dataBytes.length;
            // pad with zero bytes up to a full block
            if (plaintextLength % blockSize != 0) {
                // Example: a 14-byte message with blockSize 16 gives 14 % 16 = 14, so the length
                // grows by 2 to 16; a 32-byte message stays at 32. NoPadding rejects a partial
                // block, so this rounding is required.
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }

            // A new byte array starts all zero, so after the copy the extra tail bytes are the
            // zero padding.
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            final SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            final IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

            byte[] encrypted = cipher.doFinal(plaintext);

            return android.util.Base64.encodeToString(encrypted,0);
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encrypt(String message) {
        return encrypt(message, KEY, IV);
    }

    public static void main(String[] args) throws Exception {
        String.valueOf(new Date());
        encrypt("Hc111122223333", "REPLACE_WITH_KEY","REPLACE_WITH_IV_");
        System.out.println(new Date().getTime());
    }
}
