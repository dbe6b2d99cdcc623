package com.ixvono.business.util;

public class GroupOperationUtils {
    public static void groupListSub() { }
    public static void groupSubInfoU(String p0) { }
    public static void transferGroupOwnerU(String p0, String p1) { }
}
