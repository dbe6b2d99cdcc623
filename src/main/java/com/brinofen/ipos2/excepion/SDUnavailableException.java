/*
 * Checked exception with just a message; code that throws it must declare it.
 */
package com.brinofen.ipos2.excepion;

/** External storage is not mounted. */
public class SDUnavailableException extends Exception {
	private static final long serialVersionUID = 1L;

	public SDUnavailableException(String message) {
		super(message);
	}
}
