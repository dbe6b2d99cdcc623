package com.ixvono.core.util;

public class RcsURLEncoder {
    public static String encode(String p0, String p1) { return null; }
}
