// Stand-in for the app's modified Volley HTTP library (com.android.volley): reads charset and caching from reply headers.
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {
    /** The charset the Content-Type names, else UTF-8. */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = null;
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(e.getKey())) contentType = e.getValue();
        }
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return "UTF-8";
    }

    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.responseHeaders = response.headers;
        for (Map.Entry<String, String> e : response.headers.entrySet()) {
            if ("ETag".equalsIgnoreCase(e.getKey())) entry.etag = e.getValue();
        }
        entry.serverDate = System.currentTimeMillis();
        return entry;
    }
}
