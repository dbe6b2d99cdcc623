package com.ixvono.business.service;

import android.content.Context;

public class UploadLogService {
    public static void startUploadExceptionService(Context p0, String p1, String p2) { }
    public static void startUploadLoginLogService(Context p0, String p1, int p2, String p3, boolean p4, int p5) { }
    public static void startUploadLoginLogService(Context p0, String p1, int p2, String p3) { }
}
