/*
 * Returns the MD5 digest of a string's bytes as lowercase hex.
 */
package com.x.mvp.crypto;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5 hex digest
 */

public class Md5Utils {

    public static String md5(final String minput) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(minput.getBytes());
            // BigInteger(1, ...) reads the digest as positive, and %032x pads leading zeros, so
            // the result is always 32 characters. A null input is caught and yields an empty
            // string.
            return String.format("%032x", new BigInteger(1, messageDigest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
