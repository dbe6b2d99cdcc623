/*
 * Hashes UTF-8 text with MD5 and returns 32 lower-case hex digits.
 */
package core;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Lower-case hex MD5 of a text (UTF-8). */
public class MD5 {
    public static String getMD5(String text) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        StringBuilder sb = new StringBuilder();
        // A null text throws NullPointerException. NoSuchAlgorithmException is passed on to the
        // caller.
        for (byte b : md.digest(text.getBytes(Charset.forName("UTF-8")))) {
            // "%02x" with b & 0xff gives two lower-case digits per byte. For example, byte -16
            // gives "f0".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
