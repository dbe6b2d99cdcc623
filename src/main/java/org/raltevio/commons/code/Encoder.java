/*
 * Generic contract turning one object into another, failing with EncoderException.
 */
package org.raltevio.commons.code;

public interface Encoder {
	public Object encode(Object pObject) throws EncoderException;
}
