/*
 * Resolves a MIME type from a file name's extension, using a fixed table filled once in the static
 * initializer and only read afterwards.
 */
package com.ixvono.business.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** File types of messages. */
public class RcsMessageUtils {

    /**
     * Keys are lower-case extensions without the dot, and several keys map to one type, such as
     * jpg and jpeg, or mp4 and m4v.
     */
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("png", "image/png");
        TYPES.put("gif", "image/gif");
        TYPES.put("bmp", "image/bmp");
        TYPES.put("webp", "image/webp");
        TYPES.put("mp4", "video/mp4");
        TYPES.put("m4v", "video/mp4");
        TYPES.put("3gp", "video/3gpp");
        TYPES.put("mpg", "video/mpeg");
        TYPES.put("mpeg", "video/mpeg");
        TYPES.put("avi", "video/avi");
        TYPES.put("mkv", "video/x-matroska");
        TYPES.put("wmv", "video/x-ms-wmv");
        TYPES.put("amr", "audio/amr");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("aac", "audio/aac");
        TYPES.put("m4a", "audio/mp4");
        TYPES.put("wav", "audio/x-wav");
        TYPES.put("vcf", "text/x-vcard");
        TYPES.put("txt", "text/plain");
        TYPES.put("pdf", "application/pdf");
        TYPES.put("doc", "application/msword");
        TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        TYPES.put("xls", "application/vnd.ms-excel");
        TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        TYPES.put("ppt", "application/vnd.ms-powerpoint");
        TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        TYPES.put("zip", "application/zip");
        TYPES.put("apk", "application/vnd.android.package-archive");
    }

    /** The MIME type for a file name by its extension (case-insensitive); unknown ones are application/octet-stream. */
    public static String getFileType(String fileName) {
        if (fileName != null) {
            // Only the text after the last dot counts. "a.tar.gz" looks up "gz", which is absent,
            // so it gets application/octet-stream.
            int dot = fileName.lastIndexOf('.');
            // A name with no dot, or one ending in a dot ("report."), is unknown. A leading dot
            // still counts, so ".png" gives image/png.
            if (dot >= 0 && dot < fileName.length() - 1) {
                // Locale.US keeps lower-casing independent of the device language, so "REPORT.PDF"
                // looks up "pdf" and gives application/pdf.
                String type = TYPES.get(fileName.substring(dot + 1).toLowerCase(Locale.US));
                if (type != null) {
                    return type;
                }
            }
        }
        // A null name also ends here.
        return "application/octet-stream";
    }
}
