// Stand-in for the app's modified Volley HTTP library (com.android.volley): what a reply says about caching it.
package com.android.volley;

import java.util.Map;

public interface Cache {
    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long ttl;
        public Map<String, String> responseHeaders;
    }
}
