/*
 * Holds app-wide static values: third-party app IDs, the file-provider authority, and a base URL
 * in a non-final field.
 */
package com.cmcc.cmrcs.android.ui.utils;

public class Config {
    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String QQ_APPID = "YOUR_QQ_APPID";
    public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";
    public static final String AUTHORITY_FILE_PROVIDER = "com.cmic.chatbotapp.fileprovider";
    public static String path = "http://app.example/";
}
