/*
 * Reads and writes whole text files as UTF-8 and reports failure by return value ("" or false)
 * rather than by exception.
 */
package com.chinamobile.icloud.im.monitor.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtil {
    /** The file's text, or "" when it can't be read. */
    public static String readFromFile(String path) {
        File f = new File(path);
        if (!f.isFile()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // Reads 4096-byte chunks until read returns -1 at end of file.
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean writeToFile(String path, String text) {
        File f = new File(path);
        File parent = f.getParentFile();
        // Missing parent directories are made first so the stream can open; the mkdirs result
        // isn't checked, and a failure then shows up as false from the write.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Without append mode, any old content of the file is replaced.
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Null text writes an empty file.
            out.write((text == null ? "" : text).getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
