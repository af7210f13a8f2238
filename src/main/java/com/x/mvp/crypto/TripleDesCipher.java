/*
 * Triple DES in CBC mode with PKCS7 padding. setKey must be called before encrypt or decrypt, and
 * the same key and IV are then reused on every call.
 */
package com.x.mvp.crypto;

import java.security.Key;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDesCipher {

    private static final String ALGORITHM = "DESede";

    private IvParameterSpec iv;
    private Key key;

    public byte[] encrypt(byte[] source) throws Exception {
        javax.crypto.Cipher encryptionCipher = javax.crypto.Cipher.getInstance("DESede/CBC/PKCS7PADDING");
        encryptionCipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key, iv);
        byte[] encryptedData = encryptionCipher.doFinal(source);
        return encryptedData;
    }

    public byte[] decrypt(byte[] cipher) throws Exception {
        javax.crypto.Cipher decriptionCipher = javax.crypto.Cipher.getInstance("DESede/CBC/PKCS7PADDING");
        decriptionCipher.init(javax.crypto.Cipher.DECRYPT_MODE, key, iv);
        byte[] decriptedData = decriptionCipher.doFinal(cipher);
        return decriptedData;
    }

    public void setKey(byte[] key, byte[] iv) throws Exception {
        // DESedeKeySpec uses the first 24 bytes of key and rejects shorter arrays. The IV must be
        // 8 bytes, the DES block size, or init fails.
        DESedeKeySpec spec = new DESedeKeySpec(key);
        this.key = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec);
        this.iv = new IvParameterSpec(iv);
    }
}
