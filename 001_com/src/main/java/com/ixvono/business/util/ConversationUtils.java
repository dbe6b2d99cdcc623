package com.ixvono.business.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.service.RcsService;

public class ConversationUtils {
    public static void setNotify(Activity p0, String p1, long p2) { }
    public static void updateSeen(Context p0, int p1, String p2, String p3) { }
    public static void deleteConvOnly(FragmentActivity p0, int p1, String p2) { }
    public static void deleteChatBotConv(Context p0, String p1) { }
    public static void delete(FragmentActivity p0, int p1, String p2, String p3, boolean p4) { }
    public static boolean isSlient(FragmentActivity p0, String p1) { return false; }
    public static boolean isTop(Context p0, String p1) { return false; }
    public static boolean setTop(Context p0, String p1, long p2) { return false; }
    public static void setCallNotify(Activity p0, String p1, int p2) { }
    public static void insert(Context p0, Conversation p1) { }
    public static void update(Context p0, String p1, ContentValues p2, int p3) { }
    public static void delete(Context p0, int p1, String p2, Object p3, boolean p4) { }
    public static void setSlient(Context p0, String p1, Boolean p2) { }
    public static boolean isSlient(Context p0, String p1) { return false; }
    public static void updateNotify(Context p0, String p1, long p2) { }
    public static void updateSyncSeen(Context p0, int p1, String p2, long p3) { }
    public static void update(Context p0, String p1, ContentValues p2) { }
    public static void setCallNotify(RcsService p0, String p1, int p2) { }
}
