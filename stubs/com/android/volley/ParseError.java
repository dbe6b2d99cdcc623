// Stand-in for the app's modified Volley HTTP library (com.android.volley): a reply that could not be parsed.
package com.android.volley;

public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
