/*
 * Generic contract turning one object into another, failing with DecoderException.
 */
package org.raltevio.commons.code;

public interface Decoder {
	public Object decode(Object pObject) throws DecoderException;
}
