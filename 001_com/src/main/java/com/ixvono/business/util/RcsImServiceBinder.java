package com.ixvono.business.util;

public class RcsImServiceBinder {
    public static String commandIDCache;
    public static String sRevokeIdMap;
    public static String sFileTransfIdMap;
    public static void clearAllMaps() { }
    public static void removeTransId(int p0) { }
    public static void removeGsId(int p0) { }
}
