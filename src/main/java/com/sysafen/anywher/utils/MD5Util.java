/*
 * Two static helpers turn a string's bytes, in the platform default charset, into a 32-character
 * lowercase hex MD5 digest, and they differ only in what they return on failure. An instance
 * method AES-decrypts bytes into a UTF-8 string. The hashing helpers keep no state, and decrypt
 * builds a new Cipher on every call.
 */
package com.sysafen.anywher.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MD5Util {
    public static String md5(String s) {
        char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
                'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // byte0 is sign-extended to int, so the mask keeps only the high nibble. For 0xAB
                // (-85), >>> 4 gives 0x0FFFFFFA and & 0xf gives 0xA, which writes 'a'; the next
                // line then writes 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Any failure, including a null input, yields this fixed text instead of a digest.
            return "9999";
        }
    }

    public String decrypt(byte[] paramArrayOfByte) throws Exception {
        try {
            Cipher cipher;
            // Key and IV come from the same 16-byte UTF-8 constant, which gives AES-128, and the
            // SunJCE provider is requested by name.
            byte[] c = "0123456789012345".getBytes("UTF-8");
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
            SecretKeySpec keySpec = new SecretKeySpec(c, "AES");

            AlgorithmParameterSpec ivSpec = new IvParameterSpec("0123456789012345".getBytes("UTF-8"));
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            return new String(cipher.doFinal(paramArrayOfByte), "UTF-8");
        } catch (BadPaddingException b) {
            // Each checked crypto failure is rethrown as a plain Exception carrying only the
            // message, so callers lose the original type and cause.
            throw new Exception(b.getMessage());
        } catch (IllegalBlockSizeException i) {
            throw new Exception(i.getMessage());
        } catch (UnsupportedEncodingException u) {
            throw new Exception(u.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            throw new Exception(e.getMessage());
        } catch (InvalidKeyException ix) {
            throw new Exception(ix.getMessage());
        } catch (NoSuchAlgorithmException n) {
            throw new Exception(n.getMessage());
        } catch (NoSuchPaddingException nx) {
            throw new Exception(nx.getMessage());
        } catch (NoSuchProviderException px) {
            throw new Exception(px.getMessage());
        }
    }

    /**
     * MD5方式加密明文
     *
     * @param md5
     * @return
     */
    public static String MD5(String md5) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing with 0x100 forces three hex digits, so substring keeps a zero-padded
                // two-digit byte: 0x0A becomes 0x10A, then "10a", then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
        }
        // Reached only when no MD5 implementation is available.
        return null;
    }
}
