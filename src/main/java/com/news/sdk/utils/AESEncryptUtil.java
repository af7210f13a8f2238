package com.news.sdk.utils;

import com.xp.browser.utils.AesBase64Codec;

/**
 * Request values and encrypted response payloads ("encrypt":1) use the app's own codec.
 */
public class AESEncryptUtil {

    public static String encoderByDES(String plain) {
        return AesBase64Codec.encrypt(plain);
    }

    public static String decoderByDES(String encoded) {
        return AesBase64Codec.decrypt(encoded);
    }
}
