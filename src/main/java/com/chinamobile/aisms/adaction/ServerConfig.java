/*
 * Holds the server path constants and turns a path into a full URL from a base address read from
 * the app's string resources. The base stays empty until init runs. Before that, buildUrl returns
 * the bare path. logUrl is a cached result of buildUrl. For that reason every method that changes
 * the base, the test mode or the test port rebuilds it.
 */
package com.chinamobile.aisms.adaction;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.chatbotapp.R;

/**
 * The SDK's server addresses. The base URL is the app setting R.string.aisms_server_url (read by
 * {@link #init(Context)} when the SDK starts, or by {@link #ensureInit(Context)} before a request that comes earlier); in test mode the SDK talks to the same host on the test port set by
 * {@link #setTestPort(Context, int)}.
 */
public class ServerConfig {
    /**
     * Only switches URLs to the test port when testPort is also above zero.
     */
    public static boolean testMode = false;

    public static String batchGetPath = "/aisms/mp/batchGet";
    public static String exposurePath = "/aisms/mp/exposure";
    public static String portCollectionPath = "/aisms/mp/portCollection";
    public static String verifyPath = "/aisms/debug/verify";
    public static String netConfigPath = "/aisms/netconfig/query";
    public static String templateDownloadPath = "/aisms/template/download";
    public static String templateUpdatePath = "/aisms/template/update";
    public static String templateMatchPath = "/aisms/template/match";
    public static String portAdPath = "/aisms/ad/portInfo";
    public static String unmatchedAdPath = "/aisms/ad/unmatched";
    public static String approvalPath = "/aisms/approval/submit";
    public static String logPath = "/aisms/logs";

    /**
     * Empty until init; ensureInit and setTestPort use the empty value as the sign that init has
     * not run.
     */
    private static String baseUrl = "";
    private static int testPort = -1;

    /** The BI log JSON-RPC endpoint. */
    public static String logUrl = "";

    public static void init(Context context) {
        baseUrl = context.getString(R.string.aisms_server_url);
        // Cached here, so it has to be rebuilt whenever anything buildUrl depends on changes.
        logUrl = buildUrl(logPath);
    }

    /** Reads the address if the SDK's start has not yet (a sync the Wi-Fi receiver begins before it). */
    public static void ensureInit(Context context) {
        if (TextUtils.isEmpty(baseUrl)) {
            init(context);
        }
    }

    public static void setTestMode(boolean mode) {
        testMode = mode;
        // Rebuilt so the log endpoint moves to or from the test port along with the mode.
        logUrl = buildUrl(logPath);
    }

    /**
     * Loads the base first so the rebuilt logUrl is not made from an empty base.
     */
    public static void setTestPort(Context context, int port) {
        if (TextUtils.isEmpty(baseUrl)) {
            init(context);
        }
        testPort = port;
        logUrl = buildUrl(logPath);
    }

    /** The full URL of a server path. */
    public static String buildUrl(String path) {
        String base = baseUrl;
        // The default testPort of -1 keeps the normal address even in test mode.
        if (testMode && testPort > 0) {
            base = base.replaceFirst("^(https?://[^/:]+)(:\\d+)?", "$1:" + testPort);
        }
        return base + path;
    }
}
