/*
 * Holds the precall server base and the request addresses built from it. setServer, also run once
 * when the class loads, strips one trailing slash and rebuilds every address. Callers must
 * therefore read the URL_ fields after any change, not keep copies.
 */
package com.chinamobile.precall.common;

/**
 * Addresses of the precall server. They follow the base address, which the host app may point elsewhere with
 * setServer.
 */
public class Constant {
    public static final String DEFAULT_SERVER = "https://precall.example";

    public static String SERVER = DEFAULT_SERVER;
    /** Incoming-call show data of one number. */
    public static String URL_GET_PRE_CALL;
    /** Upload of a user's mark of a number. */
    public static String URL_MARK;
    /** Numbers to keep in the local cache. */
    public static String URL_GET_CACHE;
    /** Overlay-permission reminder settings. */
    public static String URL_GET_REMINDER;
    /** Upload of the show logs. */
    public static String URL_UPLOAD_LOG;
    /** Personal card, hang-up show and ring-back show of a number. */
    public static String URL_GET_CALL_INFO;
    /** Mark catalogue (mark names the user can pick). */
    public static String URL_GET_MARK_DATA;
    /** Whether two numbers belong to the same enterprise. */
    public static String URL_SAME_ENTERPRISE;

    static {
        setServer(DEFAULT_SERVER);
    }

    public static synchronized void setServer(String base) {
        // Only one trailing slash is removed: base "b/" gives SERVER "b" and URL_MARK
        // "b/precall/v1/mark". The base must not be null.
        String b = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        SERVER = b;
        URL_GET_PRE_CALL = b + "/precall/v1/getPreCall";
        URL_MARK = b + "/precall/v1/mark";
        URL_GET_CACHE = b + "/precall/v1/getCache";
        URL_GET_REMINDER = b + "/precall/v1/getReminder";
        URL_UPLOAD_LOG = b + "/precall/v1/uploadLog";
        URL_GET_CALL_INFO = b + "/precall/v1/getCallInfo";
        URL_GET_MARK_DATA = b + "/precall/v1/getMarkData";
        URL_SAME_ENTERPRISE = b + "/precall/v1/sameEnterprise";
    }
}
