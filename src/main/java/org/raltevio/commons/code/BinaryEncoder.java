/*
 * Narrows Encoder to a byte-array encode that may throw EncoderException.
 */
package org.raltevio.commons.code;

public interface BinaryEncoder extends Encoder {
	public byte[] encode(byte[] pArray) throws EncoderException;
}
