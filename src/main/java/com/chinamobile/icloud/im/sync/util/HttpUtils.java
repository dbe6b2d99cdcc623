/*
 * Sends a POST through AOENetworkUtils.doPost and returns its result unchanged, adding no headers,
 * retries or checks of its own.
 */
package com.chinamobile.icloud.im.sync.util;

import android.content.Context;

import com.chinamobile.icloud.im.aoe.util.AOENetworkUtils;

public class HttpUtils {
    /** Posts the JSON text; the response text, or null when the call fails. Not on the main thread. */
    public static String HttpPost(Context context, String url, String body) {
        return AOENetworkUtils.doPost(context, url, body);
    }
}
