/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding and carries the ciphertext as Base64
 * text, using its own Base64 encoder and decoder. encrypt turns UTF-8 text into Base64 and then
 * URL-encodes it; decryptUrl reverses both layers, while decrypt expects Base64 that is not
 * URL-encoded. All three build the key and IV from the class constants on each call. On any
 * exception they print the trace and return the input unchanged, so a failure returns a String
 * just as a success does.
 */
package com.xp.browser.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 *	AES加密及Base64编解码。
 */
public class AesBase64Codec {
    //standard BASE64
    static String BASE64_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private static final String AES_KEY = "AES_KEY_16_BYTES";
    private static final String AES_IV = "";
    private static final String CHARSET_UTF8 = "UTF-8";
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";    //CBC模式
    private static final String AES_ALGORITHM = "AES";

    /**
     *	 自测程序
     */
    public static void runSelfTest(String []args) throws Exception{
        System.out.println("string to encoderByDES is  "+"1111");
        String encrypted=encrypt("");
        System.out.println("encoderByDES string: "+encrypted);
        String s=decrypt(encrypted);
        System.out.println("decoderByDES string: " + s);
    }
    /**
     * 加密
     */
    public static String encrypt(String data) {
        // A null input gives null rather than an exception.
        if (data == null){
            return null;
        };
        try {
            IvParameterSpec iv = new IvParameterSpec(AES_IV.getBytes());
            SecretKeySpec skey = new SecretKeySpec(AES_KEY.getBytes(), AES_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION); // 创建密码器
            cipher.init(Cipher.ENCRYPT_MODE, skey, iv);                       // 初始化  

            byte[] encrypted = cipher.doFinal(data.getBytes(CHARSET_UTF8));
            String sss= encodeBase64(encrypted); 
            
            // The Base64 text can contain '+', '/', '=' and newlines, which URL encoding escapes;
            // decryptUrl undoes this step.
            return URLEncoder.encode(sss, CHARSET_UTF8);    //对base64结果进行URL编码
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }
    /**
     * 解密
     */
    public static String decrypt(String data) {
        // Expects plain Base64: in URL-encoded text such as encrypt's output, the first '%' stops
        // Base64 decoding early, so that text goes through decryptUrl.
        try {
            byte[] byte_content = decodeBase64(data.replaceAll("", ""));   //不进行解码了  

            IvParameterSpec iv = new IvParameterSpec(AES_IV.getBytes()); 
            SecretKeySpec skey = new SecretKeySpec(AES_KEY.getBytes(), AES_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, skey, iv); // 初始化  

            byte[] result = cipher.doFinal(byte_content);
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }

    /**
     * 解密含有URL编码的加密串
     */
    public static String decryptUrl(String data) {
        try {
            // Removes the URL encoding added by encrypt before Base64 decoding.
            String decoded_url=URLDecoder.decode(data, CHARSET_UTF8);
            byte[] byte_content = decodeBase64(decoded_url.replaceAll("", ""));

            IvParameterSpec iv = new IvParameterSpec(AES_IV.getBytes());
            SecretKeySpec skey = new SecretKeySpec(AES_KEY.getBytes(), AES_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, skey, iv);

            byte[] result = cipher.doFinal(byte_content);
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }

    public static String encodeBase64String (String s) {
        // Uses the platform default charset, while encrypt uses UTF-8.
        byte [] bi= s.getBytes();
        return encodeBase64(bi);
    }

    public static String encodeBase64(byte [] bi) {
        return encodeBase64Range(bi,0, bi.length);
    }
    public static String encodeBase64Range(byte [] data, int startoff, int length) {
        // Four output characters per started group of three input bytes plus one newline per 72
        // input bytes: 5 bytes give (5+2)/3*4 = 8 characters and no newline, 72 bytes give 96
        // characters plus one newline.
        byte [] encode_result=new byte[(length+2)/3*4 + length/72];

        int linemax=72;
        int lineout=0;

        int loop_end = length +startoff;
        int four_grp = 0;
        int next = 0;
        int bits = 0;
        int outputoff=0;

        while (startoff < loop_end) {
            // Bytes are signed, so each shift below is masked to drop sign-extended bits: a 0xFF
            // byte reads as -1, and (-1 >> 2) & 0x3F gives 63.
            next = data[startoff];
            if (++four_grp==1) {
                //set byte 0
                encode_result[outputoff++] = encodeTable[(next >> 2) & 0x3F];
                // The low two bits of the first byte wait in bits as the top of the second sextet.
                bits = (next << 4) & 0x30 ;
            } else if (four_grp==2) {
                //set byte 1
                encode_result[outputoff++] =  encodeTable[bits | ((next >> 4) & 0x0F)];
                bits = (next << 2) & 0x3C ;
            } else if (four_grp==3) {
                //set byte 2
                encode_result[outputoff++]  = encodeTable[bits | ((next >> 6) & 0x03)];
                //set byte 3
                encode_result[outputoff++]  = encodeTable[next & 0x3F];
                four_grp=0;
            }
            //new line done every 72 bytes
            ++lineout;
            // lineout counts input bytes, so a break follows every 96 output characters, and one
            // is also written after the final byte when the length is a multiple of 72.
            if (lineout>=linemax) {
                encode_result[outputoff++] = (byte) '\n';
                lineout=0;
            }
            ++startoff;
        }

        //four_grp == 1 one more byte 1 ==
        if (four_grp==1) {
            encode_result[outputoff++] = encodeTable[bits]; //set byte 0
            encode_result[outputoff++] = (byte) '='; //set byte 1
            encode_result[outputoff++] = (byte) '='; //set byte 2
        } else if (four_grp==2) {
            encode_result[outputoff++]  = encodeTable[bits];//set byte 0
            // Last write, so outputoff need not advance.
            encode_result[outputoff]  = (byte) '=';          //set byte 1
        }
        return new String(encode_result);
    }
    
    
    public static byte[] decodeBase64(String s) {
        // encodeBase64Range breaks its lines every 72 bytes; the breaks carry no data.
        s = s.replace("\n", "");
        // delta counts trailing pads, 0 to 2, to trim the buffer: "QUI=" has length 4, giving 3 -
        // 1 = 2 bytes.
        int delta = s.endsWith("=") ? 1 : 0;
        delta += s.endsWith("==") ? 1 : 0;
        
        byte[] buffer = new byte[(s.length() + 3) / 4 * 3 - delta];

        try {
            int out = 0;
            for (int i = 0; i < s.length(); i++) {
                // Positions use i % 4, so newlines have to be removed first or every later sextet
                // would shift.
                int value = BASE64_ALPHABET.indexOf(s.charAt(i));
                // Any character outside the alphabet, pad or otherwise, ends decoding and returns
                // the bytes filled so far.
                boolean is_base64 = (value != -1);
                if (is_base64) {
                    switch (i % 4) {
                    case 0:
                        buffer[out] = (byte) (value << 2);
                        break;
                    case 1:
                        buffer[out++] |= (byte) ((value >> 4) & 0x03);
                        buffer[out] = (byte) (value << 4);
                        break;
                    case 2:
                        buffer[out++] |= (byte) ((value >> 2) & 0x0F);
                        buffer[out] = (byte) (value << 6);
                        break;
                    case 3:
                        buffer[out++] |= (byte) (value & 0x3F);
                        break;
                    }
                } else {
                    //is pad
                    return buffer;
                }

            }
            return buffer;
        } catch (ArrayIndexOutOfBoundsException e) {
            return buffer;
        }
    }
    
    
    /**
     * Filled in the static block from BASE64_ALPHABET, which is declared earlier and so is already
     * set when the block runs.
     */
    static byte encodeTable [] =new byte[64];
    static {
        
        for (int i=0;i<64;++i) {
           byte b=(byte)BASE64_ALPHABET.charAt(i);
           encodeTable[i]=b;
        }
    }
    
}
