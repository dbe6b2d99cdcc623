/*
 * SHA-1 helpers returning 40 upper-case hex characters; passing a null string to the String
 * overload throws rather than returning a value.
 */
package com.brinofen.ipos2.util;

import java.security.MessageDigest;

public class RSAUtil {

	/** Upper-case hex SHA-1 of the UTF-8 bytes. */
	public static String sha1(String text) throws Exception {
		return sha1(text.getBytes("UTF-8"));
	}

	/** Upper-case hex SHA-1. */
	public static String sha1(byte[] data) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(data);
		StringBuilder hex = new StringBuilder(digest.length * 2);
		for (byte b : digest) {
			// %02X pads each byte to two digits; for example, 0x0a becomes "0A".
			hex.append(String.format("%02X", b & 0xFF));
		}
		return hex.toString();
	}
}
