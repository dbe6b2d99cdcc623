/*
 * Checked exception carrying only a message, declared by the encode methods.
 */
package org.raltevio.commons.code;

public class EncoderException extends Exception {
	public EncoderException(String pMessage) {
		super(pMessage);
	}
}
