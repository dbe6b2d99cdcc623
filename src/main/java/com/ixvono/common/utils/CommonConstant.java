/*
 * Holds shared constants only: status codes kept as strings, region numbers as ints, an SMS body,
 * SharedPreferences key names and chat type labels.
 */
package com.ixvono.common.utils;

/**
 * 常量类
 */
public class CommonConstant {


    /**
     * The status codes are strings, so compare them with equals; MTC_NOCONNECT below is the int 4
     * and is not equal to MTC_NOTPHONE's string "4".
     */
    public static final String MTC_FAIL = "3";

    public static final String MTC_ONLINE = "1";
    public static final String MTC_OFFLINE = "2";
    public static final String MTC_NOTPHONE = "4";

    public static final int CHINA = 0;
    public static final int CHINA_HONGKONG = 1;
    public static final int MTC_NOCONNECT = 4;

    public static final String NOTIFY_SMS_BODY = "我正在用5G消息给你打电话，请打开客户端查看http://message.example/newmessage";

    //导航入口
    public static final String NAVIGATION_EXPIRED_TIME = "NAVIGATION_EXPIRED_TIME";
    public static final String NAVIGATION_READ_DETAIL_ADDRESS = "NAVIGATION_READ_DETAIL_ADDRESS";
    //sharePreferences文件导航地址
    public static final String NAVIGATION_AP_ADDRESS = "NAVIGATION_AP_ADDRESS";

    /**
     * Chat type labels differ by text alone, e.g. GROUPCHATTYPE is "GroupChat" while ALLCHATTYPE
     * is "Group", so each must be used exactly as written.
     */
    public static final String SINGLECHATTYPE = "SingleChat";
    public static final String GROUPCHATTYPE = "GroupChat";
    public static final String PLATFORMCHATTYPE = "PublicMsg";
    public static final String MAILCHATTYPE = "139MailNotify";
    public static final String B2CCHATTYPE = "B2CMsg";
    public static final String ALLCHATTYPE = "Group";
}
