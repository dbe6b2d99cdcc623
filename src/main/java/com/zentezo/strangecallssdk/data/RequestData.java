/*
 * Static identity and routing state used when the strange-calls requests are built, so changes
 * apply to requests made after them. HttpProcess passes every URL it opens through route, so
 * setting serverUrl redirects posts and downloads alike.
 */
package com.zentezo.strangecallssdk.data;

import android.text.TextUtils;

/**
 * Identity of the app towards the strange-calls servers. The key and secret are issued by the service and are not
 * part of the source; the host app sets them before use.
 */
public class RequestData {
    public static String apiChannel = "mcontact_hy_htxl_sdk_android";
    public static String appKey = "";
    public static String appSecret = "";
    public static String channel = "mcontact_hy_htxl_sdk_android";
    public static String version = Constant.VERSION;

    /**
     * Address (scheme://host[:port]) that serves every SDK request in place of the hosts named in the requests'
     * URLs; null or empty sends each request to the host its URL names.
     */
    public static volatile String serverUrl;

    /** url with its scheme and host replaced by serverUrl when that is set. */
    public static String route(String url) {
        String base = serverUrl;
        // The volatile field is read once into base, so a change on another thread cannot mix two
        // values within one call.
        if (TextUtils.isEmpty(base) || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        // The path starts at the first '/' after the host; a URL without "://" or without a path
        // contributes nothing of its own.
        int pathStart = schemeEnd < 0 ? -1 : url.indexOf('/', schemeEnd + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + path;
    }
}
