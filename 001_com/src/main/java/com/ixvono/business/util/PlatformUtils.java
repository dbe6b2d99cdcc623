package com.ixvono.business.util;

import android.os.Handler;
import com.ixvono.business.model.MsgContent;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import com.ixvono.business.model.Platform;
import android.net.Uri;

public class PlatformUtils {
    public static String getPlatformListUpdateTime(Context p0) { return null; }
    public static void updatePlatformStatus(Context p0) { }
    public static void deletePlatformServices(Context p0) { }
    public static String getPlatformIcon(Context p0, String p1) { return null; }
    public static String getPlatformIcon(FragmentActivity p0, String p1) { return null; }
    public static String getPlatformName(Context p0, String p1) { return null; }
    public static boolean isPlatformSysAccount(Context p0, String p1) { return false; }
    public static Uri insert(Context p0, Platform p1) { return null; }
    public static void update(Context p0, Platform p1) { }
    public static void checkPlatformStatus(Context p0, String p1, Handler p2) { }
    public static void platformDownload(Context p0, MsgContent p1, int p2, String p3, String p4, String p5, Handler p6) { }
}
