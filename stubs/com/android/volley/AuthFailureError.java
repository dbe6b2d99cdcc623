// Stand-in for the app's modified Volley HTTP library (com.android.volley): headers or body could not be built for lack of credentials.
package com.android.volley;

public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
    }

    public AuthFailureError(String message) {
        super(message);
    }
}
