/*
 * Adapts android.util.Base64 to the BinaryEncoder and BinaryDecoder interfaces; the static methods
 * do the work, the instance methods forward to them, and null input gives null.
 */
package org.raltevio.commons.code;

/** Base64 codec (RFC 2045 alphabet, no line breaks) under the renamed commons-codec package. */
public class Base64 implements BinaryEncoder, BinaryDecoder {

    public static byte[] encodeBase64(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }
        // NO_WRAP gives one line with no line terminators; the '=' padding is kept.
        return android.util.Base64.encode(binaryData, android.util.Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(byte[] base64Data) {
        if (base64Data == null) {
            return null;
        }
        // Malformed input makes android.util.Base64.decode throw IllegalArgumentException.
        return android.util.Base64.decode(base64Data, android.util.Base64.DEFAULT);
    }

    @Override
    public byte[] encode(byte[] pArray) {
        return encodeBase64(pArray);
    }

    @Override
    public Object encode(Object pObject) throws EncoderException {
        // Anything except a byte[], including a String, is rejected, so text must be turned into
        // bytes first.
        if (!(pObject instanceof byte[])) {
            throw new EncoderException("Parameter supplied to Base64 encode is not a byte[]");
        }
        return encode((byte[]) pObject);
    }

    @Override
    public byte[] decode(byte[] pArray) {
        return decodeBase64(pArray);
    }

    @Override
    public Object decode(Object pObject) throws DecoderException {
        if (!(pObject instanceof byte[])) {
            throw new DecoderException("Parameter supplied to Base64 decode is not a byte[]");
        }
        return decode((byte[]) pObject);
    }
}
