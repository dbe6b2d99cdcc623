// Stand-in for the app's renamed copy of the Volley library (com.chinamobile.volley): the error of a request.
package com.chinamobile.volley;

/**
 * Unlike Volley's VolleyError, this keeps no networkResponse field.
 */
public class VolleyError extends Exception {
    public VolleyError() {
    }

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
