package com.ixvono.core.util;

public class RcsUri {
    public static String Rcs_UriGetUserPart(String p0) { return null; }
    public static String Rcs_UriFormatX(String p0, boolean p1) { return null; }
}
