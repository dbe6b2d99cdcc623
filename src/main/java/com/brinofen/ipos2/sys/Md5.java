/*
 * Hashes text with MD5 into 32 lower-case hex characters; any failure gives null.
 */
package com.brinofen.ipos2.sys;

import java.security.MessageDigest;

public class Md5 {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes; null for null input.
	 */
	public static String stringToMD5(String string) {
		if (string == null) {
			return null;
		}
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// toHexString drops a leading zero, so bytes below 0x10 get one added; for
				// example, 0x0a gives "0a", not "a".
				if ((b & 0xFF) < 0x10) hex.append("0");
				hex.append(Integer.toHexString(b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
