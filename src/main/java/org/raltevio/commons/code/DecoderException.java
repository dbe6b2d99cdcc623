/*
 * Checked exception carrying only a message, declared by the decode methods.
 */
package org.raltevio.commons.code;

public class DecoderException extends Exception {
	public DecoderException(String pMessage) {
		super(pMessage);
	}
}
