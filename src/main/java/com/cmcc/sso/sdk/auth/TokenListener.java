/*
 * SsoSecurityCodeActivity treats a null result as a failure.
 */
package com.cmcc.sso.sdk.auth;

import org.json.JSONObject;

/** Receives the result of an {@link AuthnHelper} call ("resultCode" 102000 = success). */
public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
