/*
 * Holds shared string constants: a result code, a server base, a port and the endpoint path that
 * are combined into one endpoint URL, and a set of key names.
 */
package com.cmcc.cmrcs.android.ui.utils;

public class GlobalConfig {

    public static final String RESULT_CODE_OK = "100";

    public static final String BASEURL = "http://203.0.113.10";
    public static final String PORT = ":8080";
    public static final String ALL_URL = "http://api.example/tojiekou/chum/delayedAccount";
    public static final String CHUMS_DA = "/chum/delayedAccount";
    /**
     * Built from BASEURL, a literal ":8080" and CHUMS_DA, so changing PORT does not change this
     * value.
     */
    public static final String CHUMS_DA_URL = BASEURL + ":8080" + CHUMS_DA;

    /**
     * Each of these identifiers has a value equal to its constant name; renaming a constant does
     * not change the stored string unless the literal is edited too.
     */
    public static final String SMS_SYS_USER = "SMS_SYS_USER";
    public static final String SMS_SYS_TIME = "SMS_SYS_TIME";
    public static final String ACCOUT_INFO = "ACCOUT_INFO";
    public static final String PASSWORD_INFO = "PASSWORD_INFO";
    public static final String TOKEN_INFO = "TOKEN_INFO";
    public static final String FIRST_TAKE_OVER_SMS = "FIRST_TAKE_OVER_SMS";
    public static final String LOGIN_SIM_IMSI = "LOGIN_SIM_IMSI";
    public static final String SIM_INFO = "SIM_INFO";
    public static final String SIM_NUB = "SIM_NUB";
    public static final String SHOW_SIM_CONTACT_STATUS = "SHOW_SIM_CONTACT_STATUS";
    public static final String APP_CHAT_MODE = "APP_CHAT_MODE";
    public static final String APP_MIGRAION_DONE = "APP_MIGRAION_DONE";
    public static final String APP_FIRST_START = "APP_FIRST_START";
    public static final String OPEN_SMS_STATUS = "OPEN_SMS_STATUS";
    public static final String OPEN_EMAIL_STATUS = "OPEN_EMAIL_STATUS";
    public static final String OPEN_OA_STATUS = "OPEN_OA_STATUS";
}
