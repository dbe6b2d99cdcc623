// Stand-in for the app's renamed copy of the Volley library (com.chinamobile.volley): caching facts of a reply.
package com.chinamobile.volley;

import java.util.Map;

public interface Cache {
    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public Map<String, String> responseHeaders;
    }
}
