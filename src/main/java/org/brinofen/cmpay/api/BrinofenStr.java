/*
 * Static helpers for hex conversion, random strings, gzip reading and zero padding to 8-byte
 * blocks. They share no state except one SecureRandom, and AllTrimZreoFrom8Multiple removes the
 * zero padding that AllRightZreoTo8Multiple adds.
 */
package org.brinofen.cmpay.api;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;

/**
 * Byte and string helpers of the password encryption and the network layer.
 */
public class BrinofenStr {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();
	private static final String RANDOM_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	private static final SecureRandom RANDOM = new SecureRandom();

	/** "0A1b" gives {0x0A, 0x1B}; an odd trailing digit is dropped. */
	public static byte[] hex2byte(String hex) {
		if (hex == null) {
			return null;
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			// Integer.parseInt throws NumberFormatException on a non-hex pair such as "0G".
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}

	/** Upper-case hex. */
	public static String byte2hex(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask after the shift undoes sign extension, so byte -1 gives "FF".
			sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
		}
		return sb.toString();
	}

	/** Random letters and digits (never a zero byte, as the PIN-block padding needs). */
	public static String getRandomStr(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each character is drawn uniformly from the 62 in RANDOM_CHARS; a negative length
			// makes the StringBuilder constructor throw.
			sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
		}
		return sb.toString();
	}

	/** The UTF-8 text of a gzip body; null when it is not gzip. */
	public static String getRealString(byte[] gzipped) {
		if (gzipped == null) {
			return null;
		}
		try {
			GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzipped));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Pads with zero bytes on the right to a multiple of 8 (unchanged when it already is). */
	public static byte[] AllRightZreoTo8Multiple(byte[] data) {
		int rest = data.length % 8;
		if (rest == 0) {
			// Returns the caller's own array, not a copy, so later writes to either one show in
			// both.
			return data;
		}
		// For 13 bytes, rest is 5, so the length becomes 13 + 8 - 5 = 16; the added bytes are zero
		// because new Java arrays start zeroed.
		byte[] out = new byte[data.length + 8 - rest];
		System.arraycopy(data, 0, out, 0, data.length);
		return out;
	}

	/** Drops the trailing zero bytes that AllRightZreoTo8Multiple added. */
	public static byte[] AllTrimZreoFrom8Multiple(byte[] data) {
		int end = data.length;
		while (end > 0 && data[end - 1] == 0) {
			end--;
		}
		byte[] out = new byte[end];
		System.arraycopy(data, 0, out, 0, end);
		return out;
	}
}
