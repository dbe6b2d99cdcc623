// Stand-in for the app's renamed copy of the Volley library (com.chinamobile.volley): caching facts from reply headers.
package com.chinamobile.volley.toolbox;

import com.chinamobile.volley.Cache;
import com.chinamobile.volley.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.responseHeaders = response.headers;
        for (Map.Entry<String, String> e : response.headers.entrySet()) {
            if ("ETag".equalsIgnoreCase(e.getKey())) entry.etag = e.getValue();
        }
        // Uses the local clock here; Volley takes serverDate from the reply's Date header.
        entry.serverDate = System.currentTimeMillis();
        return entry;
    }
}
