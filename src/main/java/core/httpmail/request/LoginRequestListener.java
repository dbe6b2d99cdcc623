/*
 * A callback for a mail login: session values on success, a Volley error on failure, or a request
 * for a verify code.
 */
package core.httpmail.request;

import com.android.volley.VolleyError;

import java.util.HashMap;

/** Result of a mail login: the session values, an error, or a verify code needed. */
public interface LoginRequestListener {
    void onLoginResponse(HashMap<String, String> sidAndCookie);

    /**
     * The Volley error that ended the login.
     */
    void onLoginErrorResponse(VolleyError error);

    void onLoginSpNeedVerifyCode();
}
