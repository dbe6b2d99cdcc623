/*
 * Blank-string test and read-whole-stream helper.
 */
package com.brinofen.ipos2.sys;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamsUtils {

	public static boolean isStrNotBlank(String str) {
		// Whitespace-only text counts as blank.
		return str != null && str.trim().length() > 0;
	}

	public static byte[] readByteArrayFromStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		// Reads 4096-byte chunks until end of stream; the caller closes the stream.
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
