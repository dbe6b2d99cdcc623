// Stand-in for the app's renamed copy of the Volley library (com.chinamobile.volley): a reply that could not be parsed.
package com.chinamobile.volley;

public class ParseError extends VolleyError {
    public final NetworkResponse networkResponse;

    public ParseError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public ParseError(NetworkResponse response) {
        networkResponse = response;
    }
}
