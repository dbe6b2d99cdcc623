/*
 * Computes the lowercase hex SHA-256 of a file by streaming it in 8 KB blocks. It returns "" for a
 * missing file, a directory, or any read error.
 */
package com.cmcc.sso.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/** Hex SHA-256 of a file's content ("" when it can't be read). */
public class FileHash {
    public static String compute(File file) {
        // Directories and missing paths give "" without opening anything.
        if (file == null || !file.isFile()) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] buf = new byte[8192];
            int n;
            // read gives -1 at the end of the file, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Each byte becomes two hex digits, so a digest is 64 characters long.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Errors also give "", so callers cannot tell an unreadable file from a missing one.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
