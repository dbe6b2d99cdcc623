package com.cmcc.sso.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encoder and decoder for the standard Base64 alphabet with '=' padding. decode skips whitespace
 * only between four-character groups.
 */
public final class Base64Codec {

     /**
     * Encode an array of bytes as String using BASE 64 encoding.
     * A space is inserted after every 15 groups of four characters.
     * @param bytes Bytes to be converted.
     * @return String containing base 64 encoded data.
     */
    public static String encode( byte[] bytes )
        {
        int len = bytes.length;
        int j;
        int chunk;
        // Initial capacity only. Output is 4 characters per 3 input bytes plus the inserted
        // spaces, and the buffer grows as needed.
        StringBuffer ret = new StringBuffer(bytes.length * 3 / 2);

        int lineCount;
        lineCount = 0;
        // Runs while at least three bytes remain, so j ends at len-2, len-1 or len and picks the
        // tail below. For example, 5 bytes give one full group, then j=3 takes the "=" branch.
        for ( j=0; j < (len - 2); j += 3 )
            {
            // Masking with 0xFF stops a negative byte from sign-extending into the upper bits of
            // the 24-bit chunk.
            chunk = ((bytes[j] & 0xFF) << 16)
                | ((bytes[j+1] & 0xFF) << 8)
                | (bytes[j+2] & 0xFF);

            ret.append(ALPHABET[(chunk >> 18) & 0x3F]);
            ret.append(ALPHABET[(chunk >> 12) & 0x3F]);
            ret.append(ALPHABET[(chunk >> 6) & 0x3F]);
            ret.append(ALPHABET[chunk & 0x3F]);
            lineCount++;
            if ( lineCount >= 15 )
                {
                lineCount = 0;
                ret.append(" ");
                }
            }
        // An empty array matches neither branch and encodes to "".
        if ( j == (len - 2) )
            {
            // encode final character pair followed by =
            chunk = ((bytes[j] & 0xFF) << 16) | ((bytes[j+1] & 0xFF) << 8);
            ret.append(ALPHABET[(chunk >> 18) & 0x3F]);
            ret.append(ALPHABET[(chunk >> 12) & 0x3F]);
            ret.append(ALPHABET[(chunk >> 6) & 0x3F]);
            ret.append("=");
            }
        else if ( j == (len - 1) )
            {
            // encode final character followed by ==
            chunk = ((bytes[j] & 0xFF) << 16);
            ret.append(ALPHABET[(chunk >> 18) & 0x3F]);
            ret.append(ALPHABET[(chunk >> 12) & 0x3F]);
            ret.append("==");
            }
        return ret.toString();
        }

    private static final char[] ALPHABET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();


    /**
     * '=' maps to 0 so a padded group still decodes through the same shifts. Any other character
     * outside the alphabet throws RuntimeException.
     */
    private static int decodeChar(char code)
        {
        int ret = 0;
        if ( code >= 'A' && code <= 'Z' ) ret = (code - 'A');
        else if ( code >= 'a' && code <= 'z' ) ret = (code - 'a' + 26);
        else if ( code >= '0' && code <= '9' ) ret = (code - '0' + 26 + 26);
        else if ( code == '+' ) ret = 62;
        else if ( code == '/' ) ret = 63;
        else if ( code == '=' ) ret = 0;  // padding
        else throw new RuntimeException("unexpected code: " + code);
        return ret;
        }


    /**
     * An IOException from decodeTo is rethrown without its cause. A bad character or a truncated
     * group throws straight through.
     */
    public static byte[] decode(String s)
        {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try
            {
            decodeTo(s, bos);
            }
        catch ( IOException e ) { throw new RuntimeException(); }
        byte[] ret = bos.toByteArray();
        try
            {
            bos.close();
            }
        catch( IOException e )
            {
            System.err.println("Error while decoding BASE64: " + e.toString());
            }
        return ret;
        }
        
     private static void decodeTo( String s, OutputStream os )
        throws IOException
        {
        int i = 0;
        int len = s.length();
        while ( true )
            {
            // Characters inside a group are not skipped, so a space there reaches decodeChar and
            // throws.
            while ( i < len && s.charAt(i) <= ' ' )
                {
                // skip whitespace and control characters
                i++;
                }
            if ( i == len )
                break;
            // i is index of next non-whitespace character.
            // [i, i+1, i+2, i+3] are a four-character set.
            // Each four character set is
            // decoded into three octets.
            // There are two special cases:
            // - if character i+2 is '=' then
            //   there is only one octet.
            // - if character i+3 is '=' then there
            //   are two octets.
            int d =
                (decodeChar(s.charAt(i  )) << 18 ) +
                (decodeChar(s.charAt(i+1)) << 12 ) +
                (decodeChar(s.charAt(i+2)) <<  6 ) +
                ( decodeChar(s.charAt(i+3)));

            os.write((d >> 16) & 0xFF);
            // Decoding stops at the first padded group, and anything after it is ignored.
            if ( s.charAt(i+2) == '=' )
                break;
            os.write((d >> 8) & 0xFF);
            if ( s.charAt(i+3) == '=' )
                    break;
            os.write( d & 0xFF );
            i += 4;
        }
    }  
}
