/*
 * Turns a file's bytes, or a key-sorted parameter map followed by a private key, into a hex string
 * of a message digest; both paths ask MessageDigest for the algorithm named by EMPTY_SALT.
 * getFileMd5 formats its digest through toHex and appendHexByte, while buildSignature does its own
 * formatting with Integer.toHexString.
 */
package com.xp.browser.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Md5Utils {
    public static final String TAG = "Md5VerifyUtils";
    private static final String CHARSET_UTF8 = "UTF-8";
    private static final String EMPTY_SALT = "";

    public static String getFileMd5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance(EMPTY_SALT);
        InputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buf = new byte[1024];
            int n;
            while ((n = fis.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            // Closing here and nulling the reference keeps the finally block from closing the
            // stream a second time; if reading throws, the finally block closes it instead.
            fis.close();
            fis = null;
            return toHex(digest.digest());
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    protected static char[] HEX_CHARS = {};

    private static String toHex(byte[] rawBytes) {
        return toHex(rawBytes, 0, rawBytes.length);
    }

    private static String toHex(byte[] rawBytes, int startIndex, int endIndex) {

        // endIndex works as a count: toHex(bytes, 0, 16) visits indexes 0 to 15 and sizes the
        // buffer for 32 characters.
        int numEndIndex = startIndex + endIndex;
        StringBuffer hexBuffer = new StringBuffer(endIndex * 2);

        for (int i = startIndex; i < numEndIndex; i++) {
            appendHexByte(rawBytes[i], hexBuffer);
        }

        return hexBuffer.toString();
    }

    private static void appendHexByte(byte nextByte, StringBuffer buf) {

        char[] hex_chars = HEX_CHARS;

        // Masking before the shift drops sign extension: byte 0xA7 (-89) gives high 10 and low 7,
        // both valid nibble indexes.
        int high = (nextByte & 0xF0) >> 4;
        int low = nextByte & 0x0F;

        char highChar = hex_chars[high];
        char lowChar = hex_chars[low];
        buf.append(highChar);
        buf.append(lowChar);
    }

    public static String buildSignature(Map<String, String> mParams, String privatekey) throws IOException {
        // The TreeMap orders entries by key, and only values are joined, with no separator: {b=2,
        // a=1} with private key K gives the base string 12K.
        TreeMap map = new TreeMap(mParams);
        Set es = map.entrySet();

        StringBuilder basestring = new StringBuilder();
        for (Iterator it = es.iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            String value = (String) entry.getValue();
            basestring.append(value);
        }

        //签名串末尾追加私钥
        basestring.append(privatekey);

        byte[] bytes = null;
        try {
            MessageDigest md = MessageDigest.getInstance(EMPTY_SALT);
            bytes = md.digest(basestring.toString().getBytes(CHARSET_UTF8));
        } catch (GeneralSecurityException localGeneralSecurityException) {
            throw new IOException(localGeneralSecurityException);
        }
        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 0xFF avoids negative hex; a one-digit result is zero-padded, so byte
            // 0x0A becomes 0a and every byte yields two lowercase characters.
            String s = Integer.toHexString(0xFF & bytes[i]);
            if (s.length() == 1) {
                sign.append("0");
            }
            sign.append(s);
        }
        return sign.toString();
    }
}
