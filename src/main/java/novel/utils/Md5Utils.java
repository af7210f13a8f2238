/*
 * Computes the MD5 digest of a string as 32 lowercase hex characters, plus a 16-character middle
 * slice of that digest.
 */
package novel.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * desc: md5工具类
 */
public class Md5Utils {

    /**
     * The text is encoded with the platform default charset. Each byte is masked to 0–255 and
     * padded to two digits, so 0x0a gives "0a". The method returns null only if MD5 is
     * unavailable.
     */
    public static String md5(String string) {
        String value = null;
        try{
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            StringBuffer buffer = new StringBuffer();
            for (byte b : bytes) {
                int i = b & 0xff;
                if (i < 0x10) {
                    buffer.append(0);
                }
                buffer.append(Integer.toHexString(i));
            }
            value = buffer.toString();
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return value;
    }

    public static String md5Short(String string) {
        String value = md5(string);
        if (value != null) {
            // Keeps hex characters 8 through 23, the middle 16 of the 32, and passes null through
            // unchanged.
            value = value.substring(8,24);
        }
        return value;
    }
}
