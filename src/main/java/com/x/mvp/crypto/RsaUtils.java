/*
 * RSA with PKCS1 padding, using a Base64-encoded X.509 public key. encrypt splits its input into
 * BLOCK_SIZE-byte chunks and concatenates the ciphertext of each chunk. decrypt handles its whole
 * input in a single doFinal call.
 */
package com.x.mvp.crypto;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    private static final String ALGORITHM = "RSA";
    private static final int BLOCK_SIZE = 53;

    //加密分段
    public static byte[] encrypt(byte[] data, String publicKeyString) throws Exception {
        PublicKey publicKey = toPublicKey(publicKeyString);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] enBytes = null , tmpBytes = null;
        int count = data.length; //需要加密的字节数长度
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 对数据分段加密
        for (int offset = 0, i = 0; count - offset > 0; ) {
            if (count - offset > BLOCK_SIZE) {
                tmpBytes = cipher.doFinal(data, offset, BLOCK_SIZE);
            } else {
                tmpBytes = cipher.doFinal(data, offset, count - offset);
            }
            out.write(tmpBytes, 0 ,tmpBytes.length);
            i++;
            offset = i * BLOCK_SIZE;
        }
        enBytes = out.toByteArray();
        out.close();
        return enBytes;
    }

    public static String decrypt(byte[] data, String publicKeyString){
        byte[] decryptedData = null;
        try {
            PublicKey publicKey = toPublicKey(publicKeyString);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            decryptedData = cipher.doFinal(data);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
        // The bytes are decoded with the platform default charset.
        String decryptedString = new String(decryptedData);
        return decryptedString;
    }

    private static PublicKey toPublicKey(String publicKeyString) throws Exception {
        // The string is Base64-decoded and must then hold an X.509-encoded public key, otherwise
        // generatePublic throws.
        byte[] bytes = Base64.decode(publicKeyString.getBytes(),Base64.DEFAULT);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
        return KeyFactory.getInstance(ALGORITHM).generatePublic(keySpec);
    }
}
