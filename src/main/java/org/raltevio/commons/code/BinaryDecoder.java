/*
 * Narrows Decoder to a byte-array decode that may throw DecoderException.
 */
package org.raltevio.commons.code;

public interface BinaryDecoder extends Decoder {
	public byte[] decode(byte[] pArray) throws DecoderException;
}
