/*
 * AES in CBC mode with PKCS7 padding over byte arrays. setKey must be called before encrypt or
 * decrypt to derive the key. The constructor fixes a 16-byte IV that every call on the instance
 * reuses, so decrypt reverses encrypt only when given the same key bytes.
 */
package com.x.mvp.crypto;

import android.util.Log;

import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private SecretKeySpec key;
    private AlgorithmParameterSpec iv;

    private static String TRANSFORMATION = "AES/CBC/PKCS7Padding";

    /**
     * A new Cipher is requested on each call. If the transformation is unavailable, the error is
     * logged and null returned, so encrypt and decrypt then fail with NullPointerException at
     * init.
     */
    private Cipher getCipher() {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "getCipher():", e);
        }
        return cipher;
    }

    private AlgorithmParameterSpec createIv() {
        byte[] iv = new byte[16];
        for (int i = 0; i < iv.length; i++) {
            iv[i] = 0;
        }
        return new IvParameterSpec(iv);
    }

    public AesCipher() {
        this.iv = createIv();
    }

    public byte[] encrypt(byte[] content) throws Exception {
        Cipher cipher = getCipher();
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] encrypted = cipher.doFinal(content);
        return encrypted;
    }

    public byte[] decrypt(byte[] encrypted) throws Exception {
        Cipher cipher = getCipher();
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    public void setKey(byte[] skey) throws Exception {
        // Any key length is accepted, because the SHA-256 digest is always 32 bytes and gives a
        // 256-bit AES key. For example, a 5-byte input still yields a 32-byte key.
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(skey);
        byte[] skeyStr = new byte[32];
        System.arraycopy(sha.digest(), 0, skeyStr, 0, skeyStr.length);
        key = new SecretKeySpec(skeyStr, "AES");
    }

}
