/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.brinofen.ipos2.excepion;

/** External storage has no room for the file. */
public class SDNotEnouchSpaceException extends Exception {
	private static final long serialVersionUID = 1L;

	public SDNotEnouchSpaceException(String message) {
		super(message);
	}
}
