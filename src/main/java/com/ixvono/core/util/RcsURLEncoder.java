/*
 * One static helper that percent-encodes text, returning null for a null text.
 */
package com.ixvono.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Percent-encoding for values the engine puts into SIP/URI fields (group subjects). */
public class RcsURLEncoder {

    /**
     * The text percent-encoded in the given charset, a blank as %20 (not '+', which a URI would keep as a
     * plus). An unknown charset leaves the text as it is.
     */
    public static String encode(String text, String charset) {
        if (text == null) {
            return null;
        }
        try {
            // URLEncoder writes a blank as '+' and a literal plus as %2B, so replacing '+' changes
            // only blanks: "a b+c" gives "a+b%2Bc", then "a%20b%2Bc".
            return URLEncoder.encode(text, charset).replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
