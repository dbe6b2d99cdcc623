package com.ixvono.business.util;

public class RcsMessageUtils {
    public static String getFileType(String p0) { return null; }
}
