package com.ixvono.business.service;

import android.content.Context;

public class UploadLogJobService {
    public static int uploadExceptionLog(Context p0, String p1, String p2) { return 0; }
    public static int uploadLoginLog(Context p0, String p1, int p2, boolean p3, int p4, String p5) { return 0; }
    public static int uploadLoginLog(Context p0, String p1, int p2, String p3) { return 0; }
}
