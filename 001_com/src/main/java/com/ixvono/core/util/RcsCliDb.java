package com.ixvono.core.util;

public class RcsCliDb {
    public static String getUserName() { return null; }
}
